// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric. Rows are kept in memory and written with Java serialization
// to one file, <filesDir>/realm/default.realm.
package io.realm;

import android.content.Context;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Access to the one store. A Realm instance holds no data: every instance works on the store that
 * the last Realm.init loaded, so instances kept in static fields stay usable after a re-init.
 */
public class Realm {

    /** Guards the store and the write transaction. */
    static final Object LOCK = new Object();
    private static final String FILE_NAME = "default.realm";

    /** Rows per class name, keyed by primary key value, or by a RowId without a primary key. */
    private static HashMap<String, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    /** Where the store is written; null until init, so nothing is written before then. */
    private static File folder;
    /** The thread inside a write transaction, or null. */
    private static Thread writer;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Loads the store afresh from new File(context.getFilesDir(), "realm"), dropping what was in
     * memory and ending any open write transaction.
     */
    public static void init(Context context) {
        init(new File(context.getFilesDir(), "realm"));
    }

    static void init(File dir) {
        synchronized (LOCK) {
            folder = dir;
            tables = load(new File(dir, FILE_NAME));
            writer = null;
            LOCK.notifyAll();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Starts a write transaction, waiting while another thread has one open.
     */
    public void beginTransaction() {
        synchronized (LOCK) {
            if (writer == Thread.currentThread()) {
                throw new IllegalStateException("This thread is already in a write transaction.");
            }
            while (writer != null && writer.isAlive()) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted waiting to write.", e);
                }
            }
            writer = Thread.currentThread();
        }
    }

    /**
     * Ends the write transaction and writes the store to disk.
     */
    public void commitTransaction() {
        synchronized (LOCK) {
            checkInTransaction();
            try {
                save();
            } finally {
                writer = null;
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Runs the transaction between beginTransaction and commitTransaction. If it throws, the
     * changes it made so far are kept and written, and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Same as executeTransaction: runs synchronously on the calling thread.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    /**
     * Inserts the object, or updates the row with the same primary key in place, and returns the
     * stored object. RealmObject fields and RealmList elements are stored the same way.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            checkInTransaction();
            return (E) store(object, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        synchronized (LOCK) {
            checkInTransaction();
            Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
            List<E> stored = new ArrayList<>();
            for (E object : objects) {
                stored.add((E) store(object, done));
            }
            return stored;
        }
    }

    /**
     * Returns detached deep copies; changing them does not change the store.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        ArrayList<E> list = new ArrayList<>();
        for (E object : realmObjects) {
            if (!object.isValid()) {
                throw new IllegalArgumentException("Deleted objects cannot be copied.");
            }
            list.add(object);
        }
        synchronized (LOCK) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(list);
                }
                ByteArrayInputStream copy = new ByteArrayInputStream(bytes.toByteArray());
                try (ObjectInputStream in = new Input(copy)) {
                    return (List<E>) in.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not copy objects: " + e, e);
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Deletes every row of the class; the deleted objects become invalid.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            checkInTransaction();
            LinkedHashMap<Object, RealmObject> table = tables.remove(clazz.getName());
            if (table != null) {
                for (RealmObject row : table.values()) {
                    row.deleted = true;
                }
            }
        }
    }

    static void deleteRow(RealmObject object) {
        synchronized (LOCK) {
            if (!object.isValid()) {
                throw new IllegalStateException("The object was already deleted.");
            }
            checkInTransaction();
            LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass().getName());
            if (table == null || !table.values().removeIf(row -> row == object)) {
                throw new IllegalArgumentException("Only stored objects can be deleted.");
            }
            object.deleted = true;
        }
    }

    /** A snapshot of the stored rows of the class; call while holding LOCK. */
    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz.getName());
        if (table == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>((Collection<E>) (Collection<?>) table.values());
    }

    /** Throws unless every step of the dotted path names a field. */
    static void checkPath(Class<?> clazz, String path) {
        Class<?> type = clazz;
        for (String name : path.split("\\.")) {
            type = field(type, name).getType();
        }
    }

    /** Follows the dotted path from the object; null if a step on the way is null. */
    static Object readPath(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = get(field(object.getClass(), name), object);
        }
        return object;
    }

    private static void checkInTransaction() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Realm data can only be changed inside a write transaction on this thread.");
        }
    }

    private static RealmObject store(RealmObject object, Map<RealmObject, RealmObject> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmObject stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        if (!object.isValid()) {
            throw new IllegalArgumentException("Deleted objects cannot be copied into Realm.");
        }
        Class<?> type = object.getClass();
        LinkedHashMap<Object, RealmObject> table = tables.get(type.getName());
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(type.getName(), table);
        }
        Field primaryKey = primaryKey(type);
        Object key;
        if (primaryKey != null) {
            key = get(primaryKey, object);
        } else {
            // Without a primary key an object is its own row; anything else becomes a new row.
            key = new RowId();
            for (Map.Entry<Object, RealmObject> row : table.entrySet()) {
                if (row.getValue() == object) {
                    key = row.getKey();
                }
            }
        }
        stored = table.get(key);
        if (stored == null) {
            stored = newInstance(type);
            table.put(key, stored);
        }
        done.put(object, stored);
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(LinkingObjects.class)) {
                continue;
            }
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject
                            ? store((RealmObject) element, done) : element);
                }
                value = list;
            } else if (value instanceof Date) {
                value = ((Date) value).clone();
            }
            set(field, stored, value);
        }
        return stored;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The instance fields of the class and its superclasses below RealmObject. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + type.getName());
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-arg constructor.", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, LinkedHashMap<Object, RealmObject>> load(File file) {
        if (file.isFile()) {
            try (ObjectInputStream in =
                    new Input(new BufferedInputStream(new FileInputStream(file)))) {
                return (HashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                System.err.println("Realm stand-in: starting empty, cannot read " + file
                        + ": " + e);
            }
        }
        return new HashMap<>();
    }

    /** Writes the whole store to a temporary file, then renames it over the old one. */
    private static void save() {
        if (folder == null) {
            return;
        }
        File file = new File(folder, FILE_NAME);
        File temp = new File(folder, FILE_NAME + ".tmp");
        try {
            Files.createDirectories(folder.toPath());
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new BufferedOutputStream(new FileOutputStream(temp)))) {
                out.writeObject(tables);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file + ": " + e, e);
        }
    }

    /** Row key for classes without a primary key; equal only to itself. */
    private static final class RowId implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** Resolves classes through this class's loader, which also loaded the models. */
    private static final class Input extends ObjectInputStream {
        Input(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
