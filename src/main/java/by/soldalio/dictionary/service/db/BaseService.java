/*
 * Generic data-access service that runs each DAO call inside a short-lived transaction, guarded by
 * one static ReentrantLock shared by every instance and subclass. Read methods take the lock,
 * lazily open a READ transaction, build a DAO from daoClass and read. They then release the lock
 * and close the transaction without committing. Write methods get their transaction from
 * getWritableTransaction, which takes the lock once more. clearTransaction(true) commits, closes
 * and drops that extra hold, and the transaction field is reset so each call opens its own.
 */
package by.soldalio.dictionary.service.db;

import android.content.Context;

import by.soldalio.dictionary.dao.DAO;
import by.soldalio.dictionary.dao.Transaction;
import by.soldalio.dictionary.dao.TransactionFactory;
import by.soldalio.dictionary.model.dao.Entity;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseService<T extends Entity> {

	/**
	 * Held with a wildcard type, so every method casts the created DAO to DAO<T>.
	 */
	protected Class<? extends DAO<?>> daoClass;

	protected Context context;
    private Transaction transaction;

    /**
     * Static, so all services serialise on the same lock; being reentrant lets a write method lock
     * again inside getWritableTransaction.
     */
    public static final Lock lock = new ReentrantLock();
	public BaseService(Context context, Class<? extends DAO<? extends T>> daoClass){
		this.context = context;
		this.daoClass = daoClass;
	}

    //CRUD Operations
	public T getModel(long id){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        // The DAO yields null when no row matches, and callers receive that null.
        T model = dao.read(id);
        if(model == null){
            lock.unlock();
            clearTransaction(false);
            return null;
        }
        lock.unlock();
        clearTransaction(false);
		return model;
	}

    public T getWordModel(long id,String name){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        T model = dao.read(id,name);
        if(model == null){
            lock.unlock();
            clearTransaction(false);
            return null;
        }
        lock.unlock();
        clearTransaction(false);
        return model;
    }
    public T getWordModel(String name){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        T model = dao.read(name);
        if(model == null){
            lock.unlock();
            clearTransaction(false);
            return null;
        }
        lock.unlock();
        clearTransaction(false);
        return model;
    }
    public T getStrongModel(long id, String letter){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        T model = dao.readStrong(id,letter);
        if(model == null){
            lock.unlock();
            clearTransaction(false);
            return null;
        }
        lock.unlock();
        clearTransaction(false);
        return model;
    }
    public T getStrongModel(String code){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        T model = dao.readStrong(code);
        if(model == null){
            lock.unlock();
            clearTransaction(false);
            return null;
        }
        lock.unlock();
        clearTransaction(false);
        return model;
    }

    public List<T> getAllModels(){
        lock.lock();
        DAO<T> dao = (DAO<T>)getReadableTransaction().createDao(daoClass);
        // readAll's result is passed through as-is; its contents on an empty table depend on the
        // DAO.
        List<T> models = dao.readAll();
        lock.unlock();
        clearTransaction(false);
        return models;
    }

    public void saveModel(T model){
        lock.lock();
        DAO<T> dao = (DAO<T>) getWritableTransaction().createDao(daoClass);
        // This is an upsert keyed by the model's ID: no existing row means create, and the
        // generated ID is written back into the model.
        T oldModel = dao.read(model.getID());
        if(oldModel == null){
            long id = dao.create(model);
            model.setID(id);
        }
        else dao.update(model);
        // Here the lock is held twice, once from the line above the DAO and once from
        // getWritableTransaction. This unlock and the one in clearTransaction(true) bring the hold
        // count back to zero.
        lock.unlock();
        clearTransaction(true);
    }

    public void createModels(Collection<T> models){
        lock.lock();
        DAO<T> dao = (DAO<T>) getWritableTransaction().createDao(daoClass);
        // All inserts share one transaction and are committed together at the end.
        for (T model : models) {
            long id = dao.create(model);
            model.setID(id);
        }
        lock.unlock();
        clearTransaction(true);
    }

    public void createModel(T model){
        // The only lock hold here is the one taken by getWritableTransaction, released by
        // clearTransaction(true).
        DAO<T> dao = (DAO<T>) getWritableTransaction().createDao(daoClass);
        long id = dao.create(model);
        model.setID(id);
        clearTransaction(true);
    }

	public void removeModel(T model){
        DAO<T> dao = (DAO<T>) getWritableTransaction().createDao(daoClass);
        dao.delete(model.getID());
        clearTransaction(true);
	}

	public void clear(){
        lock.lock();
        DAO<T> dao = (DAO<T>) getWritableTransaction().createDao(daoClass);
        dao.deleteAll();
        // The commit and the release of the inner hold happen first; the unlock below then drops
        // the outer hold.
        clearTransaction(true);
        lock.unlock();
	}

    //Additional Method
    protected Transaction getReadableTransaction(){
        // An open transaction is reused regardless of the mode it was created with.
        if(transaction == null){
            transaction = TransactionFactory.createTransaction(context, Transaction.Mode.READ);
        }
        return transaction;
    }

    // The lock taken here is released by clearTransaction(true)
    protected Transaction getWritableTransaction(){
        lock.lock();
        if(transaction == null){
            transaction = TransactionFactory.createTransaction(context, Transaction.Mode.READ_WRITE);
        }
        return transaction;
    }

    protected void clearTransaction(boolean needUnlock){
        if(transaction != null){
            // needUnlock doubles as the commit flag: writes commit and release the hold from
            // getWritableTransaction, while reads only close.
            if(needUnlock) transaction.commit();
            transaction.close();
            // Clearing the field makes the next call create a fresh transaction in the mode it
            // asks for.
            transaction = null;
            if(needUnlock) lock.unlock();
        }
    }

}
