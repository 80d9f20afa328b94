/*
 * Serves Word models through BaseService with WordDAO. It offers prefix searches that return a
 * list, a count or a limited list, plus a search that reports to a listener. Each call takes the
 * inherited lock, makes a WordDAO in a readable transaction, runs the query, clears the
 * transaction and unlocks.
 */
package by.soldalio.dictionary.service.db;

import android.content.Context;

import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.dao.WordDAO;
import by.soldalio.dictionary.model.dao.Word;

import java.util.List;

public class WordService extends BaseService<Word> {

    private static final Class<? extends DAO<Word>> DAO_CLASS = WordDAO.class;

    public WordService(Context context){
        super(context, WordService.DAO_CLASS);
    }

    /**
     * Holds the DAO of the latest startSearch so stopSearch can reach it; the query methods use
     * their own local DAO instead.
     */
    private WordDAO dao;

    //Others
    public List<Word> findByPref(String pref){
        lock.lock();
        WordDAO dao = (WordDAO)getReadableTransaction().createDao(daoClass);
        List<Word> models = dao.findByPref(pref);
        clearTransaction(false);
        lock.unlock();
        return models;
    }

    /**
     * Does nothing if startSearch has never run.
     */
    public void stopSearch(){
        if(dao!=null){
            dao.stopSearch();
        }
    }

    public void startSearch(String pref, WordDAO.OnWordParseCompletedListener listener){
        lock.lock();
        dao = (WordDAO)getReadableTransaction().createDao(daoClass);
        dao.startSearch(pref, listener);
        clearTransaction(false);
        lock.unlock();
    }
    public int getCountByPref(String pref){
        lock.lock();
        WordDAO dao = (WordDAO)getReadableTransaction().createDao(daoClass);
        int count = dao.getCountByPref(pref);
        clearTransaction(false);
        lock.unlock();
        return count;
    }

    public List<Word> findByPref(String pref,int limit){
        lock.lock();
        WordDAO dao = (WordDAO)getReadableTransaction().createDao(daoClass);
        List<Word> models = dao.findByPref(pref, limit);
        clearTransaction(false);
        lock.unlock();
        return models;
    }

}
