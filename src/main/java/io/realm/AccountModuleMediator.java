/*
 * Routes Realm's per-class storage operations for the two account models, RealmDefaultAccount and
 * RealmAccount, to their proxy classes. Each method first finds a Class. It takes it from an
 * argument, from a simple name, or from an object's runtime type. For an object that is a proxy,
 * it uses the superclass instead. The class is then compared with the two models in turn, and the
 * call goes to the matching proxy's static method. Any other class gets the exception from
 * getMissingProxyClassException. The only shared state is the immutable MODEL_CLASSES set and,
 * during newInstance, the object context obtained from BaseRealm.
 */
package io.realm;

import android.util.JsonReader;

import com.selredex.mobile.lib.account.data.storage.realm.RealmAccount;
import com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class AccountModuleMediator extends RealmProxyMediator {

    /**
     * Unmodifiable, so callers of getModelClasses cannot add or remove classes; the same set is
     * shared by every call.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 2 matches the two classes added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(2);
        modelClasses.add(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class);
        modelClasses.add(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is built on every call from each proxy's expected schema, so a caller may
        // change the returned map without affecting later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(2);
        infoMap.put(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class, com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class, com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before the comparisons; a class that is neither model then reaches the
        // missing-proxy exception below.
        checkClass(clazz);

        // Exact equality is used, so a subclass of either model, such as its proxy, does not match
        // here.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException only builds the exception; it is this throw statement
            // that ends the call.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Maps a model class to its bare name; for example, RealmAccount.class gives
        // "RealmAccount". getClazzImpl performs the reverse mapping, so the two methods must be
        // changed together.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return "RealmDefaultAccount";
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return "RealmAccount";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // Names are compared with equals, which is exact and case-sensitive: "RealmAccount" maps
        // back to RealmAccount.class, while "realmAccount" reaches the exception.
        if (className.equals("RealmDefaultAccount")) {
            return com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class;
        } else if (className.equals("RealmAccount")) {
            return com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Uses isAssignableFrom rather than equals, so the model classes and any of their
        // subclasses, including their proxies, give true. Every other class gives false instead of
        // throwing.
        return com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class.isAssignableFrom(clazz) || com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class.isAssignableFrom(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched outside the try block so that the finally clause always has it to
        // clear.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context holds this realm, row, column info, default-value flag and excluded
            // fields only while the proxy is being constructed. It is cleared in finally even when
            // checkClass or the dispatch throws.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
                // Only an exact model class is accepted here; passing a proxy class or any other
                // subclass reaches the exception.
                return clazz.cast(new com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy());
            } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
                return clazz.cast(new com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs whether the method returns or throws, so no values from this call remain in the
            // context afterwards.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same unmodifiable set on every call, not a copy.
        return MODEL_CLASSES;
    }

    /**
     * The target type comes from the object itself rather than from a class argument, so no
     * checkClass call comes before the dispatch; the proxy's result is cast back to E.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // A RealmDefaultAccount proxy resolves to RealmDefaultAccount through its superclass and
        // takes this branch. The column info is looked up in the realm's schema and cast to the
        // proxy's own ColumnInfo type, and update, cache and flags pass through unchanged.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.copyOrUpdate(realm, (com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.RealmDefaultAccountColumnInfo) realm.getSchema().getColumnInfo(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class), (com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) obj, update, cache, flags));
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.copyOrUpdate(realm, (com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.RealmAccountColumnInfo) realm.getSchema().getColumnInfo(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class), (com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Derives the class from the object in the same way as copyOrUpdate and returns the proxy
     * insert's long result unchanged.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insert(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) object, cache);
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insert(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared between the insert of the first element
        // and the bulk insert of the rest.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection does nothing: no class is resolved and nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is inserted on its own, and its class then routes every remaining
            // element. The iterator has already moved past that element, so the bulk call receives
            // only the rest.
            if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
                com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insert(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) object, cache);
            } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
                com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insert(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held a single element.
            if (iterator.hasNext()) {
                if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
                    com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
                    com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same class resolution and routing as the single-object insert, but delegates to each proxy's
     * insertOrUpdate.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insertOrUpdate(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) obj, cache);
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insertOrUpdate(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Mirrors the bulk insert: empty input does nothing, the first element is handled alone
        // and decides the class for the rest, and one cache sized to the collection is shared.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
                com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insertOrUpdate(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) object, cache);
            } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
                com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insertOrUpdate(realm, (com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            if (iterator.hasNext()) {
                if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
                    com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
                    com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The update flag is passed to the proxy unchanged, and a JSONException from the proxy
        // propagates to the caller.
        checkClass(clazz);

        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Reads from the caller's reader without closing it, and an IOException from the proxy
        // propagates.
        checkClass(clazz);

        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The superclass is taken without checking, so realmObject is expected to be a proxy; for
        // example, a RealmAccount proxy resolves to RealmAccount. The proxy receives a starting
        // depth of 0 together with maxDepth and the caller's cache.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmDefaultAccountRealmProxy.createDetachedCopy((com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return clazz.cast(com_selredex_mobile_lib_account_data_storage_realm_RealmAccountRealmProxy.createDetachedCopy((com.selredex.mobile.lib.account.data.storage.realm.RealmAccount) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Neither model is embedded, and an unknown class still throws rather than returning
        // false.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            return false;
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // Every branch throws. The two models get the not-embedded exception naming their fully
        // qualified class, and any other class gets the missing-proxy exception.
        if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount.class)) {
            throw getNotEmbeddedClassException("com.selredex.mobile.lib.account.data.storage.realm.RealmDefaultAccount");
        } else if (clazz.equals(com.selredex.mobile.lib.account.data.storage.realm.RealmAccount.class)) {
            throw getNotEmbeddedClassException("com.selredex.mobile.lib.account.data.storage.realm.RealmAccount");
        } else {
            throw getMissingProxyClassException(clazz);
        }

    }

    /**
     * Returns true as a constant.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
