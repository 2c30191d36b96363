/*
 * Checks the annotation-driven SQLite layer: a DAO subclass maps a class to a table through its
 * table-name, primary-key and transient annotations, and the pooled database creates the table,
 * inserts, queries with bound arguments, looks rows up by key, updates and deletes. One test also
 * places the database file in a chosen folder.
 */
package com.alritro.meap.core.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alritro.meap.core.util.db.annotation.NSMeapPrimaryKey;
import com.alritro.meap.core.util.db.annotation.NSMeapTableName;
import com.alritro.meap.core.util.db.annotation.NSMeapTransient;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NSMeapSqlBaseDaoTest {

    /**
     * Stored in the contact table with id as key; note is marked transient, and a row read back
     * has it null.
     */
    @NSMeapTableName(name = "contact")
    public static class Contact {
        @NSMeapPrimaryKey
        String id;
        String name;
        int age;
        @NSMeapTransient
        String note;

        /**
         * Lets a test build a Contact that holds only the key for getByPk.
         */
        Contact() {
        }

        Contact(String id, String name, int age) {
            this.id = id;
            this.name = name;
            this.age = age;
            this.note = "not stored";
        }
    }

    static class ContactDao extends NSMeapSqlBaseDao {
        ContactDao(Context context) {
            super(context, "contacts.db", 1, Contact.class);
        }
    }

    @Test
    public void daoCreatesInsertsQueriesUpdatesAndDeletes() {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.insert(new Contact("1", "Ann", 30)));
        assertTrue(dao.insert(new Contact("2", "Bob", 41)));
        assertEquals(1, dao.insertAll(Arrays.asList(new Contact("3", "Cy", 25)), null));

        // The bound value 28 keeps Ann (30) and Bob (41) and drops Cy (25).
        List<Contact> older = dao.query(Contact.class, "age > ?", new String[] {"28"});
        assertEquals(2, older.size());
        assertNull(older.get(0).note);
        List<Contact> byName = dao.query(Contact.class, "select * from contact where name = 'Cy'");
        assertEquals("3", byName.get(0).id);
        assertEquals(3, dao.getCount("select count(*) from contact", null));

        Contact bob = new Contact("2", "Bobby", 42);
        assertTrue(dao.update(bob));
        // Only the primary key is set; getByPk finds the row by it and fills in the stored name
        // and age.
        Contact key = new Contact();
        key.id = "2";
        Contact found = dao.getByPk(key);
        assertEquals("Bobby", found.name);
        assertEquals(42, found.age);

        assertTrue(dao.delete(found));
        // With Bob's row deleted, Ann and Cy remain.
        assertEquals(2, dao.getCount("select * from contact", null));
        dao.deleteTableAllData(Contact.class);
        assertEquals(0, dao.query(Contact.class, null, null).size());
    }

    @Test
    public void aDaoGivenAPathOpensItsDatabaseThere() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The empty body makes an anonymous subclass; passing the path puts the file as placed.db
        // in the files folder.
        NSMeapSqlBaseDao dao = new NSMeapSqlBaseDao(RuntimeEnvironment.getApplication(), dir.getPath(), "placed.db", 1, Contact.class) {
        };
        assertTrue(dao.insert(new Contact("1", "Ann", 30)));
        assertTrue(new File(dir, "placed.db").exists());
    }

    @Test
    public void whereArgumentsAreBoundNotPastedAndMissingRowsGiveNull() throws Exception {
        // A pool for its own where.db file, so the contact table starts absent here.
        NSMeapSQLiteDatabasePool pool = NSMeapSqLiteDataBasePoolFactory.getInstance(RuntimeEnvironment.getApplication(),
                new NSMeapSQLiteDatabase.NSMeapDBParams("where.db", 1), true);
        NSMeapSQLiteDatabase db = pool.getSQLiteDatabase();
        assertFalse(db.hasTable(Contact.class));
        assertTrue(db.creatTable(Contact.class));
        // Both id and name contain quotes, so SQL built by pasting them in would break or match
        // every row.
        db.insert(new Contact("o'neil", "x' OR '1'='1", 1));
        db.insert(new Contact("z", "z", 2));
        // The exact text matches its single row and the injection-like text matches none, showing
        // the value is bound rather than pasted.
        assertEquals(1, db.query(Contact.class, "name = ?", new String[] {"x' OR '1'='1"}).size());
        assertEquals(0, db.query(Contact.class, "name = ?", new String[] {"' OR '1'='1"}).size());
        assertNotNull(db.getByPrimaryKey(Contact.class, "o'neil"));
        assertNull(db.getByPrimaryKey(Contact.class, "none"));
        // A duplicate key on insert and an update of a missing row both report false instead of
        // throwing.
        assertFalse(db.insert(new Contact("z", "dup", 3)));
        assertFalse(db.update(new Contact("none", "n", 0)));
        pool.releaseSQLiteDatabase(db);
        // Releasing null must not throw.
        pool.releaseSQLiteDatabase(null);
    }
}
