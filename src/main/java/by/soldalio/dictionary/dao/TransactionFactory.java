/*
 * Builds every transaction as a TransactionSQL over the helper that DataBaseHelper.getInstance
 * returns for the context, in the requested mode. Callers only see the Transaction interface.
 */
package by.soldalio.dictionary.dao;

import android.content.Context;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.dao.sql.db.TransactionSQL;

public class TransactionFactory {

    public static Transaction createTransaction(Context context, Transaction.Mode mode) {
        return new TransactionSQL(DataBaseHelper.getInstance(context), mode);
    }
}
