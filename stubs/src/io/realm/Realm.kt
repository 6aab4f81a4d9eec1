// Stand-in for Realm (io.realm), which can't load its native library on a plain JVM. Only the members the
// app calls. Each configuration's database (directory + file name, encryption key, schema version, tables)
// lives in memory for the life of the process; model classes map to tables by reflection over their fields
// (table = simple class name); a raised schema version runs the configuration's migration through
// DynamicRealm / RealmSchema / RealmObjectSchema, and a typed access then checks the classes against the tables.
@file:Suppress("UNCHECKED_CAST")

package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmModule
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType
import java.util.Date
import java.util.IdentityHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal typealias Row = MutableMap<String, Any?>

/** kind: string, int, bool, float, double, date, binary, object:Class, list:Class or list:kind. */
internal class Column(var kind: String, var required: Boolean)

internal class Table(val name: String) {
    val columns = LinkedHashMap<String, Column>()
    var primaryKey: String? = null
    val rows = ArrayList<Row>()
}

/** One Realm file. */
internal class Db(val key: ByteArray?, var version: Long) {
    var tables = LinkedHashMap<String, Table>()
    val lock = ReentrantLock()
    val checked = HashSet<Class<*>>()

    fun copyTables(): LinkedHashMap<String, Table> {
        val copies = IdentityHashMap<Any, Row>()
        tables.values.forEach { t -> t.rows.forEach { copies[it] = LinkedHashMap(it) } }
        fun remap(v: Any?): Any? = when (v) {
            is MutableMap<*, *> -> copies[v]
            is List<*> -> v.mapTo(ArrayList()) { remap(it) }
            else -> v
        }
        copies.values.forEach { r -> r.entries.forEach { it.setValue(remap(it.value)) } }
        return tables.mapValuesTo(LinkedHashMap()) { (_, t) ->
            Table(t.name).also { c ->
                t.columns.forEach { (k, col) -> c.columns[k] = Column(col.kind, col.required) }
                c.primaryKey = t.primaryKey
                t.rows.mapTo(c.rows) { copies[it]!! }
            }
        }
    }
}

internal object Store {
    var directory: File? = null
    /**
     * Databases live only in this map, keyed by absolute path, and nothing is written to disk.
     * Every database therefore starts empty in a new process, unlike the library's files, which
     * persist.
     */
    private val files = HashMap<String, Db>()

    fun open(config: RealmConfiguration): Db {
        val db = synchronized(this) {
            files.getOrPut(config.path) { Db(config.encryptionKey, config.schemaVersion) }
        }
        if (!db.key.contentEquals(config.encryptionKey)) {
            throw IllegalArgumentException("Unable to open a realm at path '${config.path}': Realm file decryption failed (wrong encryption key)")
        }
        db.lock.withLock {
            require(db.version <= config.schemaVersion) {
                "Provided schema version ${config.schemaVersion} is less than last set version ${db.version}."
            }
            if (db.version < config.schemaVersion) {
                val migration = checkNotNull(config.migration) {
                    "Migration is required: schema version ${db.version} to ${config.schemaVersion}, and no migration is set"
                }
                val realm = DynamicRealm(config, db)
                try {
                    realm.beginTransaction()
                    migration.migrate(realm, db.version, config.schemaVersion)
                    realm.commitTransaction()
                    db.version = config.schemaVersion
                } finally {
                    realm.close()
                    db.checked.clear()
                }
            }
        }
        return db
    }
}

internal object Models {
    private val cache = HashMap<Class<*>, List<Field>>()

    fun fields(c: Class<*>): List<Field> = synchronized(cache) {
        cache.getOrPut(c) {
            generateSequence(c) { it.superclass }
                .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .toList().asReversed()
                .flatMap { k -> k.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic } }
                .onEach { it.isAccessible = true }
        }
    }

    fun elementType(f: Field): Class<*> = (f.genericType as ParameterizedType).actualTypeArguments[0]
        .let { if (it is WildcardType) it.upperBounds[0] else it } as Class<*>

    fun kind(f: Field): String =
        if (List::class.java.isAssignableFrom(f.type)) "list:" + kindOf(elementType(f)) else kindOf(f.type)

    /**
     * Types outside this list throw IllegalArgumentException. The library also stores types such
     * as ObjectId, Decimal128 and UUID.
     */
    fun kindOf(t: Class<*>): String = when (t) {
        String::class.java -> "string"
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "bool"
        Int::class.javaPrimitiveType, Int::class.javaObjectType, Long::class.javaPrimitiveType, Long::class.javaObjectType,
        Short::class.javaPrimitiveType, Short::class.javaObjectType, Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> "int"
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> "float"
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> "double"
        Date::class.java -> "date"
        ByteArray::class.java -> "binary"
        else -> if (RealmModel::class.java.isAssignableFrom(t)) "object:" + t.simpleName
        else throw IllegalArgumentException("Realm doesn't support this field type: ${t.name}")
    }

    fun default(kind: String, required: Boolean): Any? = if (!required) null else when (kind) {
        "string" -> ""; "bool" -> false; "int" -> 0L; "float" -> 0f; "double" -> 0.0
        "date" -> Date(0); "binary" -> ByteArray(0); else -> null
    }

    /** A value as the table keeps it. */
    fun coerce(kind: String, v: Any?): Any? = when {
        v == null -> null
        v is DynamicRealmObject -> v.row
        kind == "int" -> (v as Number).toLong()
        kind == "float" -> (v as Number).toFloat()
        kind == "double" -> (v as Number).toDouble()
        kind == "date" -> Date((v as Date).time)
        kind == "binary" -> (v as ByteArray).clone()
        kind == "string" -> v as? String ?: throw IllegalArgumentException("'$v' is not a String")
        kind == "bool" -> v as? Boolean ?: throw IllegalArgumentException("'$v' is not a Boolean")
        else -> v
    }

    /** A kept value as the model field's type. */
    fun toField(t: Class<*>, v: Any?): Any? = when {
        v is Date -> Date(v.time)
        v is ByteArray -> v.clone()
        v !is Number -> v
        t == Int::class.javaPrimitiveType || t == Int::class.javaObjectType -> v.toInt()
        t == Long::class.javaPrimitiveType || t == Long::class.javaObjectType -> v.toLong()
        t == Short::class.javaPrimitiveType || t == Short::class.javaObjectType -> v.toShort()
        t == Byte::class.javaPrimitiveType || t == Byte::class.javaObjectType -> v.toByte()
        t == Float::class.javaPrimitiveType || t == Float::class.javaObjectType -> v.toFloat()
        t == Double::class.javaPrimitiveType || t == Double::class.javaObjectType -> v.toDouble()
        else -> v
    }
}

abstract class BaseRealm internal constructor(val configuration: RealmConfiguration, internal val db: Db) : java.io.Closeable {
    private var closed = false
    private var snapshot: LinkedHashMap<String, Table>? = null

    fun isClosed() = closed
    fun isInTransaction() = snapshot != null

    fun beginTransaction() {
        checkOpen()
        check(!isInTransaction()) { "The Realm is already in a write transaction" }
        db.lock.lock()
        snapshot = db.copyTables()
    }

    fun commitTransaction() {
        checkWrite()
        snapshot = null
        db.lock.unlock()
    }

    fun cancelTransaction() {
        checkWrite()
        db.tables = snapshot!!
        db.checked.clear()
        snapshot = null
        db.lock.unlock()
    }

    override fun close() {
        if (isInTransaction()) cancelTransaction()
        closed = true
    }

    internal fun checkOpen() = check(!closed) { "This Realm instance has already been closed, making it unusable." }
    internal fun checkWrite() {
        checkOpen()
        check(isInTransaction()) { "Cannot modify managed objects outside of a write transaction." }
    }

    internal fun isLive(row: Row) = db.tables.values.any { t -> t.rows.any { it === row } }

    internal fun deleteRow(row: Row) {
        checkWrite()
        for (t in db.tables.values) {
            t.rows.removeIf { it === row }
            for (r in t.rows) for (e in r.entries) {
                val v = e.value
                if (v === row) e.setValue(null) else if (v is MutableList<*>) (v as MutableList<Any?>).removeIf { it === row }
            }
        }
    }

    /** The table of a model class: made on first use, else checked once against the class. */
    internal fun tableFor(c: Class<*>): Table = db.lock.withLock {
        configuration.modelClasses?.let { require(c in it) { "${c.simpleName} is not part of the schema for this Realm" } }
        val fields = Models.fields(c)
        val pk = fields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.name
        val t = db.tables[c.simpleName] ?: Table(c.simpleName).also { t ->
            fields.forEach { t.columns[it.name] = Column(Models.kind(it), it.type.isPrimitive) }
            t.primaryKey = pk
            db.tables[t.name] = t
        }
        if (db.checked.add(c)) {
            // Only added fields, changed kinds and a changed primary key are reported. The library
            // also requires a migration when a field is removed from the class or its nullability
            // changes.
            val errors = fields.mapNotNull { f ->
                val col = t.columns[f.name]
                when {
                    col == null -> "Property '${t.name}.${f.name}' has been added."
                    col.kind != Models.kind(f) -> "Property '${t.name}.${f.name}' has been changed from '${col.kind}' to '${Models.kind(f)}'."
                    else -> null
                }
            } + listOfNotNull(if (t.primaryKey != pk) "Primary Key for class '${t.name}' has been changed from '${t.primaryKey}' to '$pk'." else null)
            if (errors.isNotEmpty()) {
                db.checked.remove(c)
                // A schema mismatch throws IllegalStateException here, while the library throws
                // its RealmMigrationNeededException.
                throw IllegalStateException("Migration is required due to the following errors:\n- " + errors.joinToString("\n- "))
            }
        }
        t
    }

    /** Writes a model object (and the objects it links) into its table; returns its row. */
    internal fun put(obj: Any, update: Boolean, seen: IdentityHashMap<Any, Row> = IdentityHashMap()): Row {
        seen[obj]?.let { return it }
        if (obj is RealmObject && obj.realmRef?.db === db && obj.rowRef?.let { isLive(it) } == true) return obj.rowRef!!
        val t = tableFor(obj.javaClass)
        val values = LinkedHashMap<String, Any?>()
        for (f in Models.fields(obj.javaClass)) {
            val v = f.get(obj)
            val kind = t.columns[f.name]!!.kind
            values[f.name] = when {
                v == null -> null
                kind.startsWith("object:") -> put(v, update, seen)
                kind.startsWith("list:") -> (v as List<*>).mapTo(ArrayList()) { e ->
                    if (e is RealmModel) put(e, update, seen) else Models.coerce(kind.removePrefix("list:"), e)
                }
                else -> Models.coerce(kind, v)
            }
        }
        val pk = t.primaryKey
        val existing = pk?.let { k -> t.rows.firstOrNull { it[k] == values[k] } }
        if (existing != null) {
            // A duplicate key throws IllegalArgumentException here, where the library throws its
            // RealmPrimaryKeyConstraintException.
            if (!update) throw IllegalArgumentException("Primary key value already exists: ${values[pk]}")
            existing.putAll(values)
        }
        return (existing ?: values.also { t.rows.add(it) }).also { seen[obj] = it }
    }

    /** Reads a row back as an instance of the model class: managed (tied to this Realm) or a detached copy. */
    internal fun <E> read(row: Row, c: Class<E>, depth: Int, managed: Boolean, seen: IdentityHashMap<Row, Any> = IdentityHashMap()): E {
        seen[row]?.let { return it as E }
        val obj = c.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        seen[row] = obj as Any
        // A managed object here is a copy made at read time. Its fields don't follow later changes
        // to the row, and setting them writes nothing to the Realm. The library's managed objects,
        // by contrast, read and write the database live.
        if (managed && obj is RealmObject) {
            obj.realmRef = this
            obj.rowRef = row
        }
        for (f in Models.fields(c)) {
            val v = row[f.name]
            val value: Any? = when {
                v == null -> null
                RealmModel::class.java.isAssignableFrom(f.type) -> if (depth <= 0) null else read(v as Row, f.type, depth - 1, managed, seen)
                List::class.java.isAssignableFrom(f.type) -> if (depth <= 0) null else RealmList<Any?>().also { list ->
                    if (managed) list.realmRef = this
                    val et = Models.elementType(f)
                    (v as List<*>).forEach { e -> list.add(if (e is MutableMap<*, *>) read(e as Row, et, depth - 1, managed, seen) else Models.toField(et, e)) }
                }
                else -> Models.toField(f.type, v)
            }
            if (value != null || !f.type.isPrimitive) f.set(obj, value)
        }
        return obj
    }
}

/**
 * Instances can be used from any thread here, since only the database lock guards access. The
 * library throws IllegalStateException when a Realm is used off the thread that opened it.
 */
class Realm private constructor(configuration: RealmConfiguration, db: Db) : BaseRealm(configuration, db) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, tableFor(clazz), clazz)
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            if (isInTransaction()) cancelTransaction()
            throw e
        }
    }

    fun insertOrUpdate(obj: RealmModel) {
        checkWrite()
        put(obj, true)
    }

    fun insert(obj: RealmModel) {
        checkWrite()
        put(obj, false)
    }

    fun <E : RealmModel> copyToRealm(obj: E): E {
        checkWrite()
        return read(put(obj, false), obj.javaClass, Int.MAX_VALUE, true)
    }

    fun delete(clazz: Class<out RealmModel>) {
        checkWrite()
        tableFor(clazz).rows.toList().forEach { deleteRow(it) }
    }

    @JvmOverloads
    fun <E : RealmModel> copyFromRealm(obj: E, maxDepth: Int = Int.MAX_VALUE): E {
        // Unlike the library, this copies even when the Realm is closed or the object was deleted,
        // since the row map stays readable. A negative maxDepth acts like 0 here, where the
        // library throws IllegalArgumentException for both cases.
        val row = requireNotNull((obj as? RealmObject)?.rowRef) { "Only valid managed objects can be copied from Realm." }
        return read(row, obj.javaClass, maxDepth, false)
    }

    @JvmOverloads
    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>, maxDepth: Int = Int.MAX_VALUE): List<E> =
        objects.map { copyFromRealm(it, maxDepth) }

    companion object {
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            // Only the folder is set. Unlike the library's init, no default configuration is
            // created, so getDefaultInstance throws until setDefaultConfiguration has been called.
            Store.directory = context.filesDir
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultConfiguration(): RealmConfiguration? = defaultConfiguration

        @JvmStatic
        fun getDefaultInstance(): Realm =
            getInstance(checkNotNull(defaultConfiguration) { "Call `Realm.init(Context)` and set a default configuration first" })

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm =
            Realm(configuration, Store.open(configuration)).also { realm ->
                configuration.modelClasses?.forEach { realm.tableFor(it) }
            }
    }
}

/** The Realm a migration gets: classes and fields by name. */
class DynamicRealm internal constructor(configuration: RealmConfiguration, db: Db) : BaseRealm(configuration, db) {
    val schema = RealmSchema(this)

    fun where(className: String): RealmQuery<DynamicRealmObject> {
        checkOpen()
        return RealmQuery(this, requireNotNull(db.tables[className]) { "Class does not exist in the Realm: $className" }, null)
    }
}

class RealmSchema internal constructor(private val realm: DynamicRealm) {
    fun get(className: String): RealmObjectSchema? = realm.db.tables[className]?.let { RealmObjectSchema(realm, it) }

    fun contains(className: String) = className in realm.db.tables

    fun create(className: String): RealmObjectSchema {
        realm.checkWrite()
        require(!contains(className)) { "Class already exists: $className" }
        return RealmObjectSchema(realm, Table(className).also { realm.db.tables[className] = it })
    }

    fun remove(className: String) {
        realm.checkWrite()
        requireNotNull(realm.db.tables.remove(className)) { "Cannot remove class because it is not in this Realm: $className" }
    }
}

class RealmObjectSchema internal constructor(private val realm: DynamicRealm, private val table: Table) {

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    val className: String get() = table.name

    private fun column(name: String) = requireNotNull(table.columns[name]) { "Field name doesn't exist on object '${table.name}': $name" }

    fun hasField(name: String) = name in table.columns

    fun addField(name: String, type: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema = apply {
        realm.checkWrite()
        require(!hasField(name)) { "Field already exists in '${table.name}': $name" }
        val column = Column(Models.kindOf(type), type.isPrimitive || FieldAttribute.REQUIRED in attributes)
        table.columns[name] = column
        table.rows.forEach { it[name] = Models.default(column.kind, column.required) }
        if (FieldAttribute.PRIMARY_KEY in attributes) addPrimaryKey(name)
    }

    fun removeField(name: String): RealmObjectSchema = apply {
        realm.checkWrite()
        column(name)
        table.columns.remove(name)
        if (table.primaryKey == name) table.primaryKey = null
        table.rows.forEach { it.remove(name) }
    }

    fun renameField(currentName: String, newName: String): RealmObjectSchema = apply {
        realm.checkWrite()
        require(!hasField(newName)) { "Field already exists in '${table.name}': $newName" }
        table.columns[newName] = column(currentName)
        table.columns.remove(currentName)
        if (table.primaryKey == currentName) table.primaryKey = newName
        table.rows.forEach { it[newName] = it.remove(currentName) }
    }

    fun setRequired(name: String, required: Boolean): RealmObjectSchema = apply {
        realm.checkWrite()
        val column = column(name)
        column.required = required
        if (required) table.rows.forEach { if (it[name] == null) it[name] = Models.default(column.kind, true) }
    }

    fun addPrimaryKey(name: String): RealmObjectSchema = apply {
        realm.checkWrite()
        column(name)
        check(table.primaryKey == null) { "A primary key is already defined in '${table.name}'" }
        val values = table.rows.map { it[name] }
        check(values.size == values.toSet().size) { "Field '$name' holds duplicate values and can't become the primary key" }
        table.primaryKey = name
    }

    fun transform(function: Function): RealmObjectSchema = apply {
        table.rows.toList().forEach { function.apply(DynamicRealmObject(realm, table, it)) }
    }
}

/** A row read by class and field names. */
class DynamicRealmObject internal constructor(private val realm: BaseRealm, private val table: Table, internal val row: Row) : RealmModel {
    private fun column(name: String) = requireNotNull(table.columns[name]) { "Illegal Argument: Field not found: $name" }

    fun set(fieldName: String, value: Any?) {
        realm.checkWrite()
        val column = column(fieldName)
        require(value != null || !column.required) { "Field '$fieldName' is required and can't be null" }
        row[fieldName] = Models.coerce(column.kind, value)
    }

    fun setString(fieldName: String, value: String?) = set(fieldName, value)
    fun setInt(fieldName: String, value: Int) = set(fieldName, value)
    fun setLong(fieldName: String, value: Long) = set(fieldName, value)
    fun setBoolean(fieldName: String, value: Boolean) = set(fieldName, value)
    fun setFloat(fieldName: String, value: Float) = set(fieldName, value)
    fun setDouble(fieldName: String, value: Double) = set(fieldName, value)
    fun setDate(fieldName: String, value: Date?) = set(fieldName, value)
    fun setNull(fieldName: String) = set(fieldName, null)

    fun <T> get(fieldName: String): T {
        column(fieldName)
        return row[fieldName] as T
    }

    fun isNull(fieldName: String) = get<Any?>(fieldName) == null
    fun getString(fieldName: String): String? = get(fieldName)
    fun getInt(fieldName: String): Int = get<Number>(fieldName).toInt()
    fun getLong(fieldName: String): Long = get<Number>(fieldName).toLong()
    fun getBoolean(fieldName: String): Boolean = get(fieldName)
    fun getFloat(fieldName: String): Float = get<Number>(fieldName).toFloat()
    fun getDouble(fieldName: String): Double = get<Number>(fieldName).toDouble()
    fun getDate(fieldName: String): Date? = get<Date?>(fieldName)?.let { Date(it.time) }

    fun deleteFromRealm() = realm.deleteRow(row)
}

class RealmQuery<E> internal constructor(private val realm: BaseRealm, private val table: Table, private val clazz: Class<E>?) {
    private val filters = ArrayList<(Row) -> Boolean>()
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    /**
     * Field names must match a column exactly, so a dotted path through a link fails as "not
     * found". The library can query across links.
     */
    private fun kind(field: String) = requireNotNull(table.columns[field]) { "Invalid query: field '$field' not found in '${table.name}'" }.kind

    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> = apply {
        val v = Models.coerce(kind(fieldName), value)
        filters.add { it[fieldName] == v }
    }

    fun notEqualTo(fieldName: String, value: Any?): RealmQuery<E> = apply {
        val v = Models.coerce(kind(fieldName), value)
        filters.add { it[fieldName] != v }
    }

    fun `in`(fieldName: String, values: Array<out Any?>): RealmQuery<E> = apply {
        val kind = kind(fieldName)
        val vs = values.map { Models.coerce(kind, it) }
        filters.add { it[fieldName] in vs }
    }

    fun isNull(fieldName: String): RealmQuery<E> = apply { kind(fieldName); filters.add { it[fieldName] == null } }

    fun lessThan(fieldName: String, value: Date): RealmQuery<E> = apply {
        kind(fieldName)
        filters.add { (it[fieldName] as Date?)?.before(value) == true }
    }

    fun isNotNull(fieldName: String): RealmQuery<E> = apply { kind(fieldName); filters.add { it[fieldName] != null } }

    @JvmOverloads
    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> = apply {
        kind(fieldName)
        sortField = fieldName
        this.sortOrder = sortOrder
    }

    @JvmOverloads
    fun findAllSorted(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmResults<E> = sort(fieldName, sortOrder).findAll()

    fun findAll(): RealmResults<E> = realm.db.lock.withLock {
        realm.checkOpen()
        var rows = table.rows.filter { row -> filters.all { it(row) } }
        sortField?.let { f ->
            val comparator = Comparator<Row> { a, b -> compareValues(a[f] as Comparable<Any>?, b[f] as Comparable<Any>?) }
            rows = rows.sortedWith(if (sortOrder == Sort.DESCENDING) comparator.reversed() else comparator)
        }
        RealmResults(realm, rows, rows.map { if (clazz == null) DynamicRealmObject(realm, table, it) as E else realm.read(it, clazz, Int.MAX_VALUE, true) })
    }

    fun findFirst(): E? = findAll().firstOrNull()

    fun count(): Long = findAll().size.toLong()
}

/**
 * The rows and objects are fixed when the query runs and never reflect later writes, unlike the
 * library's auto-updating results. isValid only reports whether the Realm is closed.
 */
class RealmResults<E> internal constructor(private val realm: BaseRealm, private val rows: List<Row>, private val items: List<E>) : AbstractList<E>() {
    override val size get() = items.size
    override fun get(index: Int) = items[index]

    fun isValid() = !realm.isClosed()

    fun deleteAllFromRealm(): Boolean {
        realm.checkWrite()
        rows.forEach { realm.deleteRow(it) }
        return rows.isNotEmpty()
    }
}

/** A model's list field; managed when read from a Realm. */
class RealmList<E> : ArrayList<E>() {
    @Transient
    internal var realmRef: BaseRealm? = null

    fun isManaged() = realmRef != null

    fun deleteAllFromRealm() {
        // An unmanaged list is simply emptied here, deleting any managed objects it holds, where
        // the library refuses the call on an unmanaged list.
        realmRef?.checkWrite()
        toList().forEach { (it as? RealmObject)?.deleteFromRealm() }
        clear()
    }
}

interface RealmModel

abstract class RealmObject : RealmModel {
    @Transient
    internal var realmRef: BaseRealm? = null

    @Transient
    internal var rowRef: Row? = null

    fun isManaged() = realmRef != null

    fun isValid() = realmRef.let { it == null || (!it.isClosed() && it.isLive(rowRef!!)) }

    fun deleteFromRealm() {
        val realm = checkNotNull(realmRef) { "Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()" }
        realm.deleteRow(rowRef!!)
        realmRef = null
    }
}

fun interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

enum class Sort { ASCENDING, DESCENDING }

enum class FieldAttribute { INDEXED, REQUIRED, PRIMARY_KEY }

class RealmConfiguration private constructor(builder: Builder) {
    val realmDirectory: File = builder.directory
    val realmFileName: String = builder.fileName
    val path: String = File(realmDirectory, realmFileName).absolutePath
    val schemaVersion: Long = builder.version
    val migration: RealmMigration? = builder.migrationStep
    val encryptionKey: ByteArray? = builder.key?.clone()

    /** The classes of the configuration's modules; null: any model class. */
    internal val modelClasses: Set<Class<*>>? = builder.moduleList?.flatMap { module ->
        requireNotNull(module.javaClass.getAnnotation(RealmModule::class.java)) { "${module.javaClass.name} is not a RealmModule" }
            .classes.map { it.java }
    }?.toSet()

    class Builder {
        internal var directory: File = checkNotNull(Store.directory) { "Call `Realm.init(Context)` before creating a RealmConfiguration" }
        internal var fileName = "default.realm"
        internal var version = 0L
        internal var migrationStep: RealmMigration? = null
        internal var key: ByteArray? = null
        internal var moduleList: List<Any>? = null

        fun name(filename: String) = apply { fileName = filename }
        fun directory(directory: File) = apply { this.directory = directory }
        fun schemaVersion(schemaVersion: Long) = apply {
            require(schemaVersion >= 0) { "Realm schema version numbers must be 0 (zero) or higher. Yours was: $schemaVersion" }
            version = schemaVersion
        }
        fun migration(migration: RealmMigration) = apply { migrationStep = migration }
        fun encryptionKey(key: ByteArray) = apply {
            require(key.size == 64) { "The provided key must be 64 bytes. Yours was: ${key.size}" }
            this.key = key.clone()
        }
        fun modules(baseModule: Any, vararg additionalModules: Any) = apply { moduleList = listOf(baseModule, *additionalModules) }
        // The flag is ignored, so writes are allowed on every thread either way. The library, when
        // the flag is false, refuses transactions on the UI thread.
        fun allowWritesOnUiThread(allowWritesOnUiThread: Boolean) = this
        fun build() = RealmConfiguration(this)
    }
}
