/*
 * Serves Alphabet models through BaseService with AlphabetDAO. getAlphabets takes the models from
 * getAllModels and fills each one with the letters LetterService finds for its ID, holding the
 * inherited lock throughout.
 */
package by.soldalio.dictionary.service.db;

import android.content.Context;

import by.soldalio.dictionary.dao.AlphabetDAO;
import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.model.dao.Alphabet;

import java.util.List;

public class AlphabetService extends BaseService<Alphabet> {

    private static final Class<? extends DAO<Alphabet>> DAO_CLASS = AlphabetDAO.class;

    public AlphabetService(Context context){
        super(context, AlphabetService.DAO_CLASS);
    }

    //Others
    public List<Alphabet> getAlphabets(){
        lock.lock();
        List<Alphabet> models = getAllModels();
        LetterService ls = new LetterService(context);
        for (Alphabet alphabet : models) {
            alphabet.setLetters(ls.findByAlphabetId(alphabet.getID()));
        }
        lock.unlock();
        return models;
    }
}
