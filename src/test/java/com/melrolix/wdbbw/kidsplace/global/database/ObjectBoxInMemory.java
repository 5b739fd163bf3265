/*
 * Every object that ObjectBox's Java code holds as a native handle is a long here. register files
 * a Java object (Store, Tx, Cursor, QueryState or Condition) under the next number in one shared
 * map, and the shadows turn handles back into objects with state. A store holds one Table per
 * registered entity, and a table keeps each row as a map from property id to value, ordered by id.
 * A put arrives as one or more collect calls that fill the cursor's pending map and store it on
 * the last call. Reads rebuild entity objects from a row by reflection, and queries scan the table
 * afresh on each find.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.exception.NonUniqueResultException;
import io.objectbox.relation.ToOne;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * ObjectBox's native store, in memory, for test machines where its JNI library can't load
 * (objectbox-linux is served for x86_64 only; Arm has none). Robolectric shadows stand in for the
 * native methods of BoxStore, Transaction, Cursor, QueryBuilder and Query that the app reaches, so
 * ObjectBox's own Java code (boxes, the generated cursors, ToOne/ToMany, queries) runs unchanged
 * on top. They are registered for every test (META-INF/services) only when the library for this
 * machine is not on the class path, or when -Dobjectbox.native=absent forces it; otherwise the
 * real store runs. Rows live as long as the sandbox's store, like the real store's files.
 * Transactions are not isolated: a write is seen at once, and an aborted one is not undone.
 */
public class ObjectBoxInMemory implements GlobalConfigProvider {

    @Override
    public Config get() {
        // The library name follows os.arch: amd64 or x86_64 gives x64, and any other value gives
        // arm64, so aarch64 looks for native/libobjectbox-jni-linux-arm64.so. The shadows are
        // added when that file is missing or objectbox.native is set to absent. Otherwise the
        // returned config is empty.
        String arch = System.getProperty("os.arch");
        String library = "native/libobjectbox-jni-linux-"
                + ("amd64".equals(arch) || "x86_64".equals(arch) ? "x64" : "arm64") + ".so";
        boolean absent = "absent".equals(System.getProperty("objectbox.native"))
                || ObjectBoxInMemory.class.getClassLoader().getResource(library) == null;
        Config.Builder builder = new Config.Builder();
        if (absent) {
            builder.setShadows(ShadowNativeLibraryLoader.class, ShadowBoxStore.class, ShadowTransaction.class,
                    ShadowCursor.class, ShadowQueryBuilder.class, ShadowQuery.class);
        }
        return builder.build();
    }

    /**
     * Held while the handle map changes or is read, and by every shadow that reads or changes
     * rows, so a put and a read on different threads do not interleave.
     */
    static final Object LOCK = new Object();
    /**
     * Pre-incremented in register, so handles run 1, 2, 3 and so on across every kind of state,
     * and 0 is never handed out.
     */
    static long lastHandle;
    static final Map<Long, Object> HANDLES = new HashMap<>();

    static long register(Object state) {
        synchronized (LOCK) {
            HANDLES.put(++lastHandle, state);
            return lastHandle;
        }
    }

    /**
     * The cast is unchecked. The caller's target type, or an explicit witness such as
     * ObjectBoxInMemory.<Tx>state, picks the class. A handle never registered gives null.
     */
    @SuppressWarnings("unchecked")
    static <S> S state(long handle) {
        synchronized (LOCK) {
            return (S) HANDLES.get(handle);
        }
    }

    /**
     * Both maps point at the same Table objects. Cursors and queries find a table by its dbName,
     * and nativeGetCursorFor finds one by entity id.
     */
    static class Store {
        final Map<String, Table> byName = new HashMap<>();
        final Map<Integer, Table> byId = new HashMap<>();
    }

    static class Table {
        final EntityInfo<?> info;
        /**
         * Rows are keyed by object id in a TreeMap, so every scan runs in ascending id order; each
         * row maps a property id to its stored value.
         */
        final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
        /**
         * The highest id ever stored, and deletes do not lower it. After rows 1 and 2 are removed,
         * the next put with key 0 still gets id 3.
         */
        long lastId;

        Table(EntityInfo<?> info) {
            this.info = info;
        }
    }

    static class Tx {
        final Store store;
        final boolean readOnly;
        boolean recycled;

        Tx(Store store, boolean readOnly) {
            this.store = store;
            this.readOnly = readOnly;
        }
    }

    static class Cursor {
        final Tx tx;
        final Table table;
        Object boxStore;
        /**
         * Values of a put in progress, filled across collect calls and stored as the row when the
         * last call arrives.
         */
        Map<Integer, Object> pending;
        /**
         * Id of the entity last returned by nativeFirstEntity or nativeNextEntity, and 0 once
         * there is none.
         */
        long position;

        Cursor(Tx tx, Table table) {
            this.tx = tx;
            this.table = table;
        }

        /** An object of the entity class with the stored values, made as the native store makes it. */
        Object entity(long id, Map<Integer, Object> row) {
            try {
                Class<?> type = table.info.getEntityClass();
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Property<?> property : table.info.getAllProperties()) {
                    // The id property is filled from the row key, and the others from the row by
                    // property id. A missing value leaves the field at the constructor's default.
                    // A value with a field goes through convert. A virtual property userId with no
                    // field sets the target id of the ToOne held in field user, which the
                    // constructor must already have created.
                    Object value = property.isId ? (Object) id : row.get(property.id);
                    Field field = field(type, property.name);
                    if (value == null) {
                        continue;
                    } else if (field != null) {
                        field.set(entity, convert(value, field.getType()));
                    } else if (property.isVirtual && property.name.endsWith("Id")) {
                        // a to-one relation without an id field keeps its target id in the ToOne
                        Field relation = field(type, property.name.substring(0, property.name.length() - 2));
                        ((ToOne<?>) relation.get(entity)).setTargetId((Long) value);
                    }
                }
                // Entities with relations carry a __boxStore field. It gets the store passed to
                // nativeSetBoxStoreForEntities, which their ToOne and ToMany fields use to load
                // targets.
                Field store = field(type, "__boxStore");
                if (store != null) {
                    store.set(entity, boxStore);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                // A missing no-argument constructor or any other reflective failure reaches
                // ObjectBox's caller as an unchecked exception.
                throw new IllegalStateException(e);
            }
        }

        List<Object> entities(Iterable<Map.Entry<Long, Map<Integer, Object>>> rows) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> row : rows) {
                list.add(entity(row.getKey(), row.getValue()));
            }
            return list;
        }

        Object entity(Map.Entry<Long, Map<Integer, Object>> row) {
            position = row == null ? 0 : row.getKey();
            return row == null ? null : entity(row.getKey(), row.getValue());
        }

        /** The values of one put, in pairs of property id and value; the last call gives the id. */
        long collect(long key, int flags, Object... pairs) {
            // Flag bit 1 starts a new put and drops anything pending, and bit 2 ends it. A call
            // without bit 2 only adds its pairs and returns the key unchanged.
            if ((flags & 1) != 0 || pending == null) {
                pending = new HashMap<>();
            }
            for (int i = 0; i < pairs.length; i += 2) {
                // Property id 0 is what nativePropertyId returns for a name the table does not
                // know, and pairs carrying it are dropped.
                if ((Integer) pairs[i] != 0) {
                    pending.put((Integer) pairs[i], pairs[i + 1]);
                }
            }
            if ((flags & 2) == 0) {
                return key;
            }
            // Key 0 asks for a new id: with lastId 4 the row gets 5. An explicit key 9 is kept and
            // raises lastId to 9, while a lower explicit key leaves lastId alone.
            long id = key != 0 ? key : table.lastId + 1;
            table.lastId = Math.max(table.lastId, id);
            // The row is replaced whole, so a property not sent in this put is gone from it
            // afterwards.
            table.rows.put(id, pending);
            pending = null;
            return id;
        }
    }

    /**
     * Searches the class and then each superclass, so an inherited field is found and the nearest
     * declaration wins. Returns null when no class in the chain declares the name.
     */
    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Integers reach rows as Long, because the collect shims widen int values, so reading narrows
     * them to the field's type. For example, 1L becomes true for a boolean field and 300L becomes
     * 44 for a byte field. Other values and other field types pass through unchanged.
     */
    static Object convert(Object value, Class<?> type) {
        if (value instanceof Long) {
            long n = (Long) value;
            if (type == boolean.class || type == Boolean.class) {
                return n != 0;
            } else if (type == int.class || type == Integer.class) {
                return (int) n;
            } else if (type == short.class || type == Short.class) {
                return (short) n;
            } else if (type == byte.class || type == Byte.class) {
                return (byte) n;
            } else if (type == char.class || type == Character.class) {
                return (char) n;
            }
        }
        return value;
    }

    @Implements(className = "io.objectbox.internal.NativeLibraryLoader", isInAndroidSdk = false)
    public static class ShadowNativeLibraryLoader {
        /**
         * An empty static initializer, so loading NativeLibraryLoader no longer loads the JNI
         * library.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(className = "io.objectbox.BoxStore", isInAndroidSdk = false)
    public static class ShadowBoxStore {
        @Implementation
        protected static long nativeCreateWithFlatOptions(byte[] options, byte[] model) {
            return register(new Store());
        }

        @Implementation
        protected static int nativeRegisterEntityClass(long store, String dbName, Class<?> entityClass) throws Exception {
            // The generated class named after the entity plus a trailing underscore holds the
            // EntityInfo in its static __INSTANCE field. Its properties then drive reading,
            // writing and queries for this table.
            EntityInfo<?> info = (EntityInfo<?>) Class.forName(entityClass.getName() + "_", true,
                    entityClass.getClassLoader()).getField("__INSTANCE").get(null);
            Table table = new Table(info);
            Store state = state(store);
            state.byName.put(dbName, table);
            state.byId.put(info.getEntityId(), table);
            return info.getEntityId();
        }

        @Implementation
        protected static long nativeBeginTx(long store) {
            // Write and read transactions differ only in readOnly and work on the same Store.
            return register(new Tx(state(store), false));
        }

        @Implementation
        protected static long nativeBeginReadTx(long store) {
            return register(new Tx(state(store), true));
        }
    }

    @Implements(className = "io.objectbox.Transaction", isInAndroidSdk = false)
    public static class ShadowTransaction {
        @Implementation
        protected long nativeCreateCursor(long tx, String dbName, Class<?> entityClass) {
            Tx state = state(tx);
            return register(new Cursor(state, state.store.byName.get(dbName)));
        }

        @Implementation
        protected boolean nativeIsReadOnly(long tx) {
            return ObjectBoxInMemory.<Tx>state(tx).readOnly;
        }

        @Implementation
        protected boolean nativeIsRecycled(long tx) {
            return ObjectBoxInMemory.<Tx>state(tx).recycled;
        }

        @Implementation
        protected void nativeRecycle(long tx) {
            ObjectBoxInMemory.<Tx>state(tx).recycled = true;
        }

        @Implementation
        protected void nativeRenew(long tx) {
            ObjectBoxInMemory.<Tx>state(tx).recycled = false;
        }
    }

    @Implements(className = "io.objectbox.Cursor", isInAndroidSdk = false)
    public static class ShadowCursor {
        @Implementation
        protected void nativeSetBoxStoreForEntities(long cursor, Object boxStore) {
            ObjectBoxInMemory.<Cursor>state(cursor).boxStore = boxStore;
        }

        @Implementation
        protected int nativePropertyId(long cursor, String dbName) {
            for (Property<?> property : ObjectBoxInMemory.<Cursor>state(cursor).table.info.getAllProperties()) {
                if (property.dbName.equals(dbName)) {
                    return property.id;
                }
            }
            return 0;
        }

        @Implementation
        protected long nativeGetCursorFor(long cursor, int entityId) {
            Tx tx = ObjectBoxInMemory.<Cursor>state(cursor).tx;
            return register(new Cursor(tx, tx.store.byId.get(entityId)));
        }

        @Implementation
        protected static long collect313311(long cursor, long key, int flags, int s1, String v1, int s2, String v2,
                int s3, String v3, int b1, byte[] w1, int l1, long n1, int l2, long n2, int l3, long n3,
                int i1, int m1, int i2, int m2, int i3, int m3, int f1, float x1, int d1, double y1) {
            // The int values are widened to long here, so every integer property is stored as
            // Long, and convert narrows it again when read.
            synchronized (LOCK) {
                return ObjectBoxInMemory.<Cursor>state(cursor).collect(key, flags, s1, v1, s2, v2, s3, v3, b1, w1,
                        l1, n1, l2, n2, l3, n3, i1, (long) m1, i2, (long) m2, i3, (long) m3, f1, x1, d1, y1);
            }
        }

        @Implementation
        protected static long collect400000(long cursor, long key, int flags, int s1, String v1, int s2, String v2,
                int s3, String v3, int s4, String v4) {
            synchronized (LOCK) {
                return ObjectBoxInMemory.<Cursor>state(cursor).collect(key, flags, s1, v1, s2, v2, s3, v3, s4, v4);
            }
        }

        @Implementation
        protected static long collect004000(long cursor, long key, int flags, int l1, long n1, int l2, long n2,
                int l3, long n3, int l4, long n4) {
            synchronized (LOCK) {
                return ObjectBoxInMemory.<Cursor>state(cursor).collect(key, flags, l1, n1, l2, n2, l3, n3, l4, n4);
            }
        }

        @Implementation
        protected static Object nativeGetEntity(long cursor, long key) {
            synchronized (LOCK) {
                Cursor state = state(cursor);
                Map<Integer, Object> row = state.table.rows.get(key);
                return row == null ? null : state.entity(key, row);
            }
        }

        @Implementation
        protected static Object nativeFirstEntity(long cursor) {
            synchronized (LOCK) {
                Cursor state = state(cursor);
                return state.entity(state.table.rows.firstEntry());
            }
        }

        @Implementation
        protected static Object nativeNextEntity(long cursor) {
            synchronized (LOCK) {
                Cursor state = state(cursor);
                // Walks ids in ascending order from the last one returned; past the last row it
                // returns null.
                return state.entity(state.table.rows.higherEntry(state.position));
            }
        }

        @Implementation
        protected List<Object> nativeGetAllEntities(long cursor) {
            synchronized (LOCK) {
                Cursor state = state(cursor);
                return state.entities(state.table.rows.entrySet());
            }
        }

        @Implementation
        protected long nativeCount(long cursor, long maxCount) {
            synchronized (LOCK) {
                int size = ObjectBoxInMemory.<Cursor>state(cursor).table.rows.size();
                // A maxCount of 0 or less means no cap: five rows count as 3 with maxCount 3, and
                // as 5 with 0.
                return maxCount > 0 ? Math.min(size, maxCount) : size;
            }
        }

        @Implementation
        protected static boolean nativeDeleteEntity(long cursor, long key) {
            synchronized (LOCK) {
                return ObjectBoxInMemory.<Cursor>state(cursor).table.rows.remove(key) != null;
            }
        }

        @Implementation
        protected void nativeDeleteAll(long cursor) {
            synchronized (LOCK) {
                ObjectBoxInMemory.<Cursor>state(cursor).table.rows.clear();
            }
        }

        /** The objects of this cursor's entity whose to-one property propertyId points at key. */
        @Implementation
        protected List<Object> nativeGetBacklinkEntities(long cursor, int entityId, int propertyId, long key) {
            synchronized (LOCK) {
                Cursor state = state(cursor);
                List<Map.Entry<Long, Map<Integer, Object>>> rows = new ArrayList<>();
                for (Map.Entry<Long, Map<Integer, Object>> row : state.table.rows.entrySet()) {
                    // Relation ids are stored as Long, so Long.valueOf(key) matches them by
                    // equals; every row of the table is scanned.
                    if (Long.valueOf(key).equals(row.getValue().get(propertyId))) {
                        rows.add(row);
                    }
                }
                return state.entities(rows);
            }
        }
    }

    static class Condition {
        final int propertyId;
        final String value;
        final boolean caseSensitive;

        Condition(int propertyId, String value, boolean caseSensitive) {
            this.propertyId = propertyId;
            this.value = value;
            this.caseSensitive = caseSensitive;
        }
    }

    static class QueryState {
        final Table table;
        final List<Condition> conditions = new ArrayList<>();
        /**
         * Each entry is {propertyId, flags}, kept in call order, so the first order is the primary
         * sort key.
         */
        final List<int[]> orders = new ArrayList<>();

        QueryState(Table table) {
            this.table = table;
        }

        /** The matching rows: every condition holds (they are ANDed), in the given order, else by id. */
        List<Map.Entry<Long, Map<Integer, Object>>> rows() {
            List<Map.Entry<Long, Map<Integer, Object>>> rows = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> row : table.rows.entrySet()) {
                boolean match = true;
                for (Condition condition : conditions) {
                    Object value = row.getValue().get(condition.propertyId);
                    // A missing or non-String value fails the condition; with no conditions every
                    // row matches.
                    match &= value instanceof String && (condition.caseSensitive ? value.equals(condition.value)
                            : ((String) value).equalsIgnoreCase(condition.value));
                }
                if (match) {
                    rows.add(row);
                }
            }
            // Starts from a comparator that calls all rows equal and chains one per order, with
            // flag bit 1 reversing that key. List.sort is stable, so rows tied on every key keep
            // ascending id order. Values b, a and null sort as null, a, b, or as b, a, null when
            // reversed.
            Comparator<Map.Entry<Long, Map<Integer, Object>>> byOrders = (a, b) -> 0;
            for (int[] order : orders) {
                Comparator<Map.Entry<Long, Map<Integer, Object>>> byProperty = Comparator.comparing(
                        row -> (Comparable<Object>) row.getValue().get(order[0]),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                byOrders = byOrders.thenComparing((order[1] & 1) != 0 ? byProperty.reversed() : byProperty);
            }
            rows.sort(byOrders);
            return rows;
        }
    }

    @Implements(className = "io.objectbox.query.QueryBuilder", isInAndroidSdk = false)
    public static class ShadowQueryBuilder {
        @Implementation
        protected long nativeCreate(long store, String dbName) {
            return register(new QueryState(ObjectBoxInMemory.<Store>state(store).byName.get(dbName)));
        }

        @Implementation
        protected long nativeEqual(long builder, int propertyId, String value, boolean caseSensitive) {
            Condition condition = new Condition(propertyId, value, caseSensitive);
            ObjectBoxInMemory.<QueryState>state(builder).conditions.add(condition);
            return register(condition);
        }

        @Implementation
        protected void nativeOrder(long builder, int propertyId, int flags) {
            ObjectBoxInMemory.<QueryState>state(builder).orders.add(new int[]{propertyId, flags});
        }

        @Implementation
        protected long nativeBuild(long builder) {
            // The query shares the builder's handle and so its QueryState; conditions and orders
            // are read again on every find.
            return builder;
        }
    }

    @Implements(className = "io.objectbox.query.Query", isInAndroidSdk = false)
    public static class ShadowQuery {
        @Implementation
        protected List<Object> nativeFind(long query, long cursor, long offset, long limit) {
            synchronized (LOCK) {
                List<Map.Entry<Long, Map<Integer, Object>>> rows = ObjectBoxInMemory.<QueryState>state(query).rows();
                // Offset is clamped to the match count, and a limit of 0 or less means no limit.
                // With 5 matches, offset 2 and limit 2 give the matches at zero-based positions 2
                // and 3, and offset 7 gives none.
                int from = (int) Math.min(offset, rows.size());
                int to = limit > 0 ? (int) Math.min(from + limit, rows.size()) : rows.size();
                return ObjectBoxInMemory.<Cursor>state(cursor).entities(rows.subList(from, to));
            }
        }

        @Implementation
        protected Object nativeFindFirst(long query, long cursor) {
            List<Object> found = nativeFind(query, cursor, 0, 1);
            return found.isEmpty() ? null : found.get(0);
        }

        @Implementation
        protected Object nativeFindUnique(long query, long cursor) {
            // Limit 0 fetches every match, so more than one can be counted and rejected; no match
            // gives null.
            List<Object> found = nativeFind(query, cursor, 0, 0);
            if (found.size() > 1) {
                throw new NonUniqueResultException("Query does not have a unique result (result count: "
                        + found.size() + ")");
            }
            return found.isEmpty() ? null : found.get(0);
        }
    }
}
