/*
 * Ties the Dictionary model to DictionaryDAO through BaseService and adds no operations of its
 * own, so every query it offers is inherited.
 */
package by.soldalio.dictionary.service.db;

import android.content.Context;

import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.dao.DictionaryDAO;
import by.soldalio.dictionary.model.dao.Dictionary;

public class DictionaryService extends BaseService<Dictionary> {

    private static final Class<? extends DAO<Dictionary>> DAO_CLASS = DictionaryDAO.class;

    public DictionaryService(Context context){
        super(context, DictionaryService.DAO_CLASS);
    }

}
