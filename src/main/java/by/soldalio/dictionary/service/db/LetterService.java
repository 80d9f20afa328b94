/*
 * Serves Letter models through BaseService with LetterDAO and adds lookups by alphabet ID and by
 * name. Each lookup runs under the inherited lock: it opens a readable transaction, makes a
 * LetterDAO, runs the query, then calls clearTransaction(false) and unlocks.
 */
package by.soldalio.dictionary.service.db;

import android.content.Context;

import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.dao.LetterDAO;
import by.soldalio.dictionary.model.dao.Letter;

import java.util.List;

public class LetterService extends BaseService<Letter> {

    private static final Class<? extends DAO<Letter>> DAO_CLASS = LetterDAO.class;

    public LetterService(Context context){
        super(context,LetterService.DAO_CLASS);
    }

    //Others
    public List<Letter> findByAlphabetId(long alphabetId){
        lock.lock();
        // The cast relies on daoClass being the LetterDAO.class passed to the constructor.
        LetterDAO dao = (LetterDAO)getReadableTransaction().createDao(daoClass);
        List<Letter> models = dao.findByAlphabetId(alphabetId);
        clearTransaction(false);
        lock.unlock();
        return models;
    }

    public List<Letter> findByName(String name){
        lock.lock();
        LetterDAO dao = (LetterDAO)getReadableTransaction().createDao(daoClass);
        List<Letter> models = dao.findByName(name);
        clearTransaction(false);
        lock.unlock();
        return models;
    }
}
