/*
 * Implements the app's Room database as SQLite tables and hands out one DAO object per accessor,
 * each built from this instance. The base class gets its schema logic from the delegate made by
 * createOpenDelegate. On a new file that delegate builds twenty-one data tables plus
 * room_master_table, and on every open it attaches the invalidation tracker. onValidateSchema
 * checks each table against the shape it expects and stops at the first table that differs. The
 * same table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one of them must be
 * changed in all five. getRequiredTypeConverterClasses reports which converter classes each DAO
 * implementation needs.
 */
package com.solrovik.mypets

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Silences unchecked-cast, deprecation and redundancy warnings for the whole class. It changes
 * only what the compiler reports and has no effect on runtime behaviour.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field below is a Kotlin lazy holder that runs its block on the first read of value.
   * In the default synchronized mode the block runs at most once, even when two threads make the
   * first call together, and every later read returns that same DAO object.
   */
  private val _petsDao: Lazy<PetsDao> = lazy {
    // Passing this gives the DAO the database it runs its statements through. Because the field is
    // lazy, the constructor runs on the first petsDao() call and not while AppDatabase_Impl itself
    // is being constructed.
    PetsDao_Impl(this)
  }

  private val _eventsDao: Lazy<EventsDao> = lazy {
    EventsDao_Impl(this)
  }

  private val _eventTypesDao: Lazy<EventTypesDao> = lazy {
    EventTypesDao_Impl(this)
  }

  private val _appointmentsDao: Lazy<AppointmentsDao> = lazy {
    AppointmentsDao_Impl(this)
  }

  private val _healthDao: Lazy<HealthDao> = lazy {
    HealthDao_Impl(this)
  }

  private val _trainingDao: Lazy<TrainingDao> = lazy {
    TrainingDao_Impl(this)
  }

  private val _weightDao: Lazy<WeightDao> = lazy {
    WeightDao_Impl(this)
  }

  private val _costDao: Lazy<CostDao> = lazy {
    CostDao_Impl(this)
  }

  private val _speciesDao: Lazy<SpeciesDao> = lazy {
    SpeciesDao_Impl(this)
  }

  private val _deletePetDao: Lazy<DeletePetDao> = lazy {
    DeletePetDao_Impl(this)
  }

  private val _apptTypesDao: Lazy<ApptTypesDao> = lazy {
    ApptTypesDao_Impl(this)
  }

  private val _healthTypesDao: Lazy<HealthTypesDao> = lazy {
    HealthTypesDao_Impl(this)
  }

  private val _trainingTypesDao: Lazy<TrainingTypesDao> = lazy {
    TrainingTypesDao_Impl(this)
  }

  private val _typesDao: Lazy<TypesDao> = lazy {
    TypesDao_Impl(this)
  }

  private val _alertsDao: Lazy<AlertsDao> = lazy {
    AlertsDao_Impl(this)
  }

  private val _contactsDao: Lazy<ContactsDao> = lazy {
    ContactsDao_Impl(this)
  }

  private val _contactTypesDao: Lazy<ContactTypesDao> = lazy {
    ContactTypesDao_Impl(this)
  }

  private val _albumDao: Lazy<AlbumDao> = lazy {
    AlbumDao_Impl(this)
  }

  /**
   * Like the other holders, this DAO is not built until backupDao() is first called, so a run that
   * never calls that accessor never creates it.
   */
  private val _backupDao: Lazy<BackupDao> = lazy {
    BackupDao_Impl(this)
  }

  private val _hiddenPetsDao: Lazy<HiddenPetsDao> = lazy {
    HiddenPetsDao_Impl(this)
  }

  private val _clearTableDao: Lazy<ClearTableDao> = lazy {
    ClearTableDao_Impl(this)
  }

  private val _categoriesDao: Lazy<CategoriesDao> = lazy {
    CategoriesDao_Impl(this)
  }

  private val _repeatsDao: Lazy<RepeatsDao> = lazy {
    RepeatsDao_Impl(this)
  }

  private val _foodTypesDao: Lazy<FoodTypesDao> = lazy {
    FoodTypesDao_Impl(this)
  }

  private val _feedDao: Lazy<FeedDao> = lazy {
    FeedDao_Impl(this)
  }

  /**
   * Returns a new anonymous RoomOpenDelegate on each call and keeps no reference to it. Everything
   * the base class needs to create, drop and check this schema on a connection comes from that
   * object's overrides.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 5, is the schema version the library records for the file. The first
    // hash string is the exact text that createAllTables writes into room_master_table, so the two
    // literals must stay identical. The second hash is passed along unchanged.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "d101a2b77b826785a466647f1ee02bcd", "f923dfbb55bb1981a9816371c76f4030") {
      // Builds the schema on a new file. Every statement uses IF NOT EXISTS, so a table that
      // already exists is left as it is rather than causing an error. That also means an old table
      // shape survives untouched, for onValidateSchema to catch later.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The columns here must match the _columnsPets entries in onValidateSchema by name, type,
        // nullability and key position. ID is written as INTEGER PRIMARY KEY AUTOINCREMENT without
        // NOT NULL, which is why the expected ID column is marked nullable with key position 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblPets` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Species` TEXT, `Breed` TEXT, `Sex` TEXT, `DOB` TEXT, `Chip` TEXT, `OtherID` TEXT, `Image` INTEGER, `Category` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblEvents` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `EventDate` TEXT, `EventType` TEXT, `EventDetails` TEXT, `Cost` REAL)")
        // The type tables, this one included, use their text name as a NOT NULL primary key.
        // Inserting a second row with the same EventType therefore meets a key conflict instead of
        // adding a duplicate; what happens next depends on the conflict rule of the DAO statement
        // used.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblEventTypes` (`EventType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`EventType`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblAppointments` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `ApptDate` TEXT, `ApptTime` TEXT, `ApptDuration` TEXT, `ApptType` TEXT, `ApptLocation` TEXT, `ApptDetails` TEXT, `Reminder` TEXT, `Cost` REAL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblApptTypes` (`ApptType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`ApptType`))")
        // Species is the key here, while tblPets stores its own Species as free TEXT. No foreign
        // key joins the two tables, so a pet may name a species that has no row in this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblSpecies` (`Species` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`Species`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblQuickEvents` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `QuickType` TEXT, `QuickEvent` TEXT, `Cost` REAL)")
        // tblMedical keeps its dates, its time, Repeat and Reminder as nullable TEXT. tblAlerts,
        // by contrast, stores its date-time and Reminder as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblMedical` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `TreatmentType` TEXT, `MedicalDetails` TEXT, `StartDate` TEXT, `MedicalTime` TEXT, `EndDate` TEXT, `Repeat` TEXT, `Reminder` TEXT, `Cost` REAL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblMedicalTypes` (`MedicalType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`MedicalType`))")
        // AlertDateTime and Reminder are INTEGER here, while tblAppointments and tblMedical keep
        // their dates and Reminder as TEXT. The expected columns in onValidateSchema mirror each
        // choice, so changing the type on one side alone makes that table fail the check.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblAlerts` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `AlertType` TEXT, `AlertRef` INTEGER, `AlertDateTime` INTEGER, `Reminder` INTEGER, `PetID` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblAlbum` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `ImageIndex` INTEGER, `ImagePath` TEXT, `ImageName` TEXT, `ImageCaption` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblWeight` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `WeightDate` TEXT, `Weight` REAL, `Comments` TEXT)")
        // tblContacts has no PetID column, so its rows are linked to no pet by the schema. Type is
        // a plain nullable TEXT column, with no key pointing to tblContactTypes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblContacts` (`Type` TEXT, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Address` TEXT, `Phone` TEXT, `Email` TEXT, `WebSite` TEXT, `Comments` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblContactTypes` (`ContactType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`ContactType`))")
        // In this table ID comes first and PetID fourth, unlike most per-pet tables. Column order
        // does not matter to the check, which matches expected columns by name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblTraining` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `TrainingDate` TEXT, `Type` TEXT, `PetID` INTEGER, `Location` TEXT, `Rating` REAL, `Score` INTEGER, `MaxScore` INTEGER, `Comments` TEXT, `Cost` REAL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblTrainingTypes` (`TrainingType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`TrainingType`))")
        // PetID alone, NOT NULL, is the primary key, so each pet id can appear at most once. There
        // is no foreign key to tblPets, so deleting a pet row does not make the database remove
        // the matching row here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblHiddenPets` (`PetID` INTEGER NOT NULL, PRIMARY KEY(`PetID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblCategories` (`Category` TEXT NOT NULL, PRIMARY KEY(`Category`))")
        // The key spans three columns. A row for PetID 3, MasterRef 10 and a given RepeatDateTime
        // can exist only once, while the same PetID and MasterRef at a different RepeatDateTime is
        // a separate row. CompletedDateTime is the only column that may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblRepeats` (`PetID` INTEGER NOT NULL, `MasterRef` INTEGER NOT NULL, `RepeatDateTime` INTEGER NOT NULL, `CompletedDateTime` INTEGER, PRIMARY KEY(`PetID`, `MasterRef`, `RepeatDateTime`))")
        // Unlike the other per-pet tables, PetID and FeedDateTime are NOT NULL here. FoodEaten and
        // PercentEaten fall back to 0 when an insert leaves them out. Cost may be null but also
        // defaults to 0. Each default reappears as the string "0" among the expected columns, so
        // both places must change together.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblFeed` (`PetID` INTEGER NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `FeedDateTime` INTEGER NOT NULL, `FoodType` TEXT, `FeedDetails` TEXT, `FoodEaten` INTEGER NOT NULL DEFAULT 0, `PercentEaten` INTEGER NOT NULL DEFAULT 0, `Cost` REAL DEFAULT 0)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tblFoodTypes` (`FoodType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`FoodType`))")
        // Created next to the data tables, but dropAllTables does not drop it and clearAllTables
        // does not list it. Its row therefore outlives both a drop of the data tables and a clear
        // of their rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE against the fixed id replaces the existing row when this runs again
        // rather than adding a second row. The hash stored here is the same string given as the
        // delegate's first hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd101a2b77b826785a466647f1ee02bcd')")
      }

      // Drops the same twenty-one tables that createAllTables creates. IF EXISTS on each statement
      // lets the sequence finish on a file that has only some of them. Because no table declares a
      // foreign key, the drop order has no effect on whether a drop succeeds.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `tblPets`")
        connection.execSQL("DROP TABLE IF EXISTS `tblEvents`")
        connection.execSQL("DROP TABLE IF EXISTS `tblEventTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `tblAppointments`")
        connection.execSQL("DROP TABLE IF EXISTS `tblApptTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `tblSpecies`")
        connection.execSQL("DROP TABLE IF EXISTS `tblQuickEvents`")
        connection.execSQL("DROP TABLE IF EXISTS `tblMedical`")
        connection.execSQL("DROP TABLE IF EXISTS `tblMedicalTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `tblAlerts`")
        connection.execSQL("DROP TABLE IF EXISTS `tblAlbum`")
        connection.execSQL("DROP TABLE IF EXISTS `tblWeight`")
        connection.execSQL("DROP TABLE IF EXISTS `tblContacts`")
        connection.execSQL("DROP TABLE IF EXISTS `tblContactTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `tblTraining`")
        connection.execSQL("DROP TABLE IF EXISTS `tblTrainingTypes`")
        connection.execSQL("DROP TABLE IF EXISTS `tblHiddenPets`")
        connection.execSQL("DROP TABLE IF EXISTS `tblCategories`")
        connection.execSQL("DROP TABLE IF EXISTS `tblRepeats`")
        connection.execSQL("DROP TABLE IF EXISTS `tblFeed`")
        connection.execSQL("DROP TABLE IF EXISTS `tblFoodTypes`")
      }

      // Left empty: no rows are inserted when the schema is first created. The type, species and
      // category tables therefore start with no rows from this class.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open. internalInitInvalidationTracker connects the tracker from
      // createInvalidationTracker to this connection, so writes to the tracked tables can be
      // reported to observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Before migrating, removes any FTS sync triggers on the connection. This schema declares no
      // FTS tables, and the shadow-table map in createInvalidationTracker is empty to match.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: nothing runs here after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables one by one in a fixed order. For each one it builds the expected
      // TableInfo, reads the actual table with TableInfo.read and compares the two with equals.
      // The first table that differs ends the method with a failed result naming only that table,
      // so a mismatch in a later table shows up only once earlier ones pass.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // A new map is built for each table, keyed by column name. The keys must equal the names
        // SQLite reports, because columns are matched by name.
        val _columnsPets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are column name, declared type, NOT NULL flag, position in the primary key
        // (0 when the column is not part of it), default value text and origin. Here ID is
        // position 1 of a one-column key and nullable, because its CREATE definition omits NOT
        // NULL.
        _columnsPets.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Name", TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Species", TableInfo.Column("Species", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Breed", TableInfo.Column("Breed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Sex", TableInfo.Column("Sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("DOB", TableInfo.Column("DOB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Chip", TableInfo.Column("Chip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("OtherID", TableInfo.Column("OtherID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Image", TableInfo.Column("Image", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPets.put("Category", TableInfo.Column("Category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPets: MutableSet<TableInfo.Index> = mutableSetOf()
        // The empty foreign-key and index sets mean tblPets is expected to have neither foreign
        // keys nor indices.
        val _infoPets: TableInfo = TableInfo("tblPets", _columnsPets, _foreignKeysPets, _indicesPets)
        // TableInfo.read queries this connection for the table's current columns, foreign keys and
        // indices. If the table is missing, the result has no columns, which differs from the
        // expected description and fails the check.
        val _existingPets: TableInfo = TableInfo.read(connection, "tblPets")
        // equals compares the table name, the column map, the foreign keys and the indices. A
        // single column with different nullability, key position or default is enough to fail.
        if (!_infoPets.equals(_existingPets)) {
          // After trimMargin the message reads, line by line: the table with its entity class,
          // then " Expected:", then the expected TableInfo text, then " Found:", then the
          // TableInfo text read from the file. Every other table below builds the same layout with
          // its own names.
          return RoomOpenDelegate.ValidationResult(false, """
              |tblPets(com.solrovik.mypets.Pet).
              | Expected:
              |""".trimMargin() + _infoPets + """
              |
              | Found:
              |""".trimMargin() + _existingPets)
        }
        // PetID is a plain nullable INTEGER with key position 0 and no foreign key, so the check
        // never requires an event to point at an existing pet.
        val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEvents.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("EventDate", TableInfo.Column("EventDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("EventType", TableInfo.Column("EventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("EventDetails", TableInfo.Column("EventDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEvents: TableInfo = TableInfo("tblEvents", _columnsEvents, _foreignKeysEvents, _indicesEvents)
        val _existingEvents: TableInfo = TableInfo.read(connection, "tblEvents")
        if (!_infoEvents.equals(_existingEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblEvents(com.solrovik.mypets.Event).
              | Expected:
              |""".trimMargin() + _infoEvents + """
              |
              | Found:
              |""".trimMargin() + _existingEvents)
        }
        // In each type table, the name column is both NOT NULL (true) and key position 1, matching
        // "TEXT NOT NULL" plus PRIMARY KEY in the CREATE text. IconName stays nullable with no
        // default.
        val _columnsEventTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEventTypes.put("EventType", TableInfo.Column("EventType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEventTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEventTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEventTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEventTypes: TableInfo = TableInfo("tblEventTypes", _columnsEventTypes, _foreignKeysEventTypes, _indicesEventTypes)
        val _existingEventTypes: TableInfo = TableInfo.read(connection, "tblEventTypes")
        if (!_infoEventTypes.equals(_existingEventTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblEventTypes(com.solrovik.mypets.EventType).
              | Expected:
              |""".trimMargin() + _infoEventTypes + """
              |
              | Found:
              |""".trimMargin() + _existingEventTypes)
        }
        // ApptDate, ApptTime, ApptDuration and Reminder are all expected as nullable TEXT. Storing
        // any of them as numbers would mean changing both this map and the CREATE statement.
        val _columnsAppointments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppointments.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptDate", TableInfo.Column("ApptDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptTime", TableInfo.Column("ApptTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptDuration", TableInfo.Column("ApptDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptType", TableInfo.Column("ApptType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptLocation", TableInfo.Column("ApptLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("ApptDetails", TableInfo.Column("ApptDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("Reminder", TableInfo.Column("Reminder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppointments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppointments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppointments: TableInfo = TableInfo("tblAppointments", _columnsAppointments, _foreignKeysAppointments, _indicesAppointments)
        val _existingAppointments: TableInfo = TableInfo.read(connection, "tblAppointments")
        if (!_infoAppointments.equals(_existingAppointments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblAppointments(com.solrovik.mypets.Appointment).
              | Expected:
              |""".trimMargin() + _infoAppointments + """
              |
              | Found:
              |""".trimMargin() + _existingAppointments)
        }
        val _columnsApptTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsApptTypes.put("ApptType", TableInfo.Column("ApptType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsApptTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysApptTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesApptTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoApptTypes: TableInfo = TableInfo("tblApptTypes", _columnsApptTypes, _foreignKeysApptTypes, _indicesApptTypes)
        val _existingApptTypes: TableInfo = TableInfo.read(connection, "tblApptTypes")
        if (!_infoApptTypes.equals(_existingApptTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblApptTypes(com.solrovik.mypets.AppointmentType).
              | Expected:
              |""".trimMargin() + _infoApptTypes + """
              |
              | Found:
              |""".trimMargin() + _existingApptTypes)
        }
        val _columnsSpecies: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSpecies.put("Species", TableInfo.Column("Species", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSpecies.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSpecies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSpecies: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSpecies: TableInfo = TableInfo("tblSpecies", _columnsSpecies, _foreignKeysSpecies, _indicesSpecies)
        val _existingSpecies: TableInfo = TableInfo.read(connection, "tblSpecies")
        if (!_infoSpecies.equals(_existingSpecies)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblSpecies(com.solrovik.mypets.Species).
              | Expected:
              |""".trimMargin() + _infoSpecies + """
              |
              | Found:
              |""".trimMargin() + _existingSpecies)
        }
        // Like tblContacts, tblQuickEvents has no PetID, so none of its rows is tied to a pet by
        // the schema. Cost is REAL with no default.
        val _columnsQuickEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQuickEvents.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuickEvents.put("QuickType", TableInfo.Column("QuickType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuickEvents.put("QuickEvent", TableInfo.Column("QuickEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQuickEvents.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQuickEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQuickEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQuickEvents: TableInfo = TableInfo("tblQuickEvents", _columnsQuickEvents, _foreignKeysQuickEvents, _indicesQuickEvents)
        val _existingQuickEvents: TableInfo = TableInfo.read(connection, "tblQuickEvents")
        if (!_infoQuickEvents.equals(_existingQuickEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblQuickEvents(com.solrovik.mypets.QuickEvent).
              | Expected:
              |""".trimMargin() + _infoQuickEvents + """
              |
              | Found:
              |""".trimMargin() + _existingQuickEvents)
        }
        val _columnsMedical: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedical.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("TreatmentType", TableInfo.Column("TreatmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("MedicalDetails", TableInfo.Column("MedicalDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("StartDate", TableInfo.Column("StartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("MedicalTime", TableInfo.Column("MedicalTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("EndDate", TableInfo.Column("EndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("Repeat", TableInfo.Column("Repeat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("Reminder", TableInfo.Column("Reminder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedical.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMedical: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMedical: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMedical: TableInfo = TableInfo("tblMedical", _columnsMedical, _foreignKeysMedical, _indicesMedical)
        val _existingMedical: TableInfo = TableInfo.read(connection, "tblMedical")
        if (!_infoMedical.equals(_existingMedical)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblMedical(com.solrovik.mypets.Medical).
              | Expected:
              |""".trimMargin() + _infoMedical + """
              |
              | Found:
              |""".trimMargin() + _existingMedical)
        }
        // The key column is named MedicalType, while tblMedical keeps its kind in TreatmentType.
        // No foreign key joins them, so each table is checked only against its own shape.
        val _columnsMedicalTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMedicalTypes.put("MedicalType", TableInfo.Column("MedicalType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedicalTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMedicalTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMedicalTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMedicalTypes: TableInfo = TableInfo("tblMedicalTypes", _columnsMedicalTypes, _foreignKeysMedicalTypes, _indicesMedicalTypes)
        val _existingMedicalTypes: TableInfo = TableInfo.read(connection, "tblMedicalTypes")
        if (!_infoMedicalTypes.equals(_existingMedicalTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblMedicalTypes(com.solrovik.mypets.MedicalType).
              | Expected:
              |""".trimMargin() + _infoMedicalTypes + """
              |
              | Found:
              |""".trimMargin() + _existingMedicalTypes)
        }
        // Apart from ID, every column in tblAlerts is nullable with no default, which matches a
        // CREATE statement that sets no NOT NULL.
        val _columnsAlerts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlerts.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("AlertType", TableInfo.Column("AlertType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("AlertRef", TableInfo.Column("AlertRef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("AlertDateTime", TableInfo.Column("AlertDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("Reminder", TableInfo.Column("Reminder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlerts.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlerts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlerts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlerts: TableInfo = TableInfo("tblAlerts", _columnsAlerts, _foreignKeysAlerts, _indicesAlerts)
        val _existingAlerts: TableInfo = TableInfo.read(connection, "tblAlerts")
        if (!_infoAlerts.equals(_existingAlerts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblAlerts(com.solrovik.mypets.Alert).
              | Expected:
              |""".trimMargin() + _infoAlerts + """
              |
              | Found:
              |""".trimMargin() + _existingAlerts)
        }
        // ImageIndex is a plain nullable INTEGER with no index or uniqueness rule, so two album
        // rows for one pet may hold the same value.
        val _columnsAlbum: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlbum.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ImageIndex", TableInfo.Column("ImageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ImagePath", TableInfo.Column("ImagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ImageName", TableInfo.Column("ImageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ImageCaption", TableInfo.Column("ImageCaption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlbum: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlbum: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlbum: TableInfo = TableInfo("tblAlbum", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum)
        val _existingAlbum: TableInfo = TableInfo.read(connection, "tblAlbum")
        if (!_infoAlbum.equals(_existingAlbum)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblAlbum(com.solrovik.mypets.Album).
              | Expected:
              |""".trimMargin() + _infoAlbum + """
              |
              | Found:
              |""".trimMargin() + _existingAlbum)
        }
        // Weight is expected as REAL, so fractional weights keep their decimals. WeightDate is
        // TEXT, and both may be null.
        val _columnsWeight: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWeight.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeight.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeight.put("WeightDate", TableInfo.Column("WeightDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeight.put("Weight", TableInfo.Column("Weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWeight.put("Comments", TableInfo.Column("Comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWeight: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWeight: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWeight: TableInfo = TableInfo("tblWeight", _columnsWeight, _foreignKeysWeight, _indicesWeight)
        val _existingWeight: TableInfo = TableInfo.read(connection, "tblWeight")
        if (!_infoWeight.equals(_existingWeight)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblWeight(com.solrovik.mypets.Weight).
              | Expected:
              |""".trimMargin() + _infoWeight + """
              |
              | Found:
              |""".trimMargin() + _existingWeight)
        }
        // Type comes first in the CREATE column order, yet ID still has key position 1. The key is
        // set by the position values, not by the order in which columns are put into the map.
        val _columnsContacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContacts.put("Type", TableInfo.Column("Type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("Name", TableInfo.Column("Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("Address", TableInfo.Column("Address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("Phone", TableInfo.Column("Phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("Email", TableInfo.Column("Email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("WebSite", TableInfo.Column("WebSite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("Comments", TableInfo.Column("Comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContacts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContacts: TableInfo = TableInfo("tblContacts", _columnsContacts, _foreignKeysContacts, _indicesContacts)
        val _existingContacts: TableInfo = TableInfo.read(connection, "tblContacts")
        if (!_infoContacts.equals(_existingContacts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblContacts(com.solrovik.mypets.Contact).
              | Expected:
              |""".trimMargin() + _infoContacts + """
              |
              | Found:
              |""".trimMargin() + _existingContacts)
        }
        val _columnsContactTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContactTypes.put("ContactType", TableInfo.Column("ContactType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsContactTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContactTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContactTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContactTypes: TableInfo = TableInfo("tblContactTypes", _columnsContactTypes, _foreignKeysContactTypes, _indicesContactTypes)
        val _existingContactTypes: TableInfo = TableInfo.read(connection, "tblContactTypes")
        if (!_infoContactTypes.equals(_existingContactTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblContactTypes(com.solrovik.mypets.ContactType).
              | Expected:
              |""".trimMargin() + _infoContactTypes + """
              |
              | Found:
              |""".trimMargin() + _existingContactTypes)
        }
        // Rating is REAL while Score and MaxScore are INTEGER. All three may be null, so a row may
        // have a rating without scores, or scores without a rating.
        val _columnsTraining: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTraining.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("TrainingDate", TableInfo.Column("TrainingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Type", TableInfo.Column("Type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("PetID", TableInfo.Column("PetID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Location", TableInfo.Column("Location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Rating", TableInfo.Column("Rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Score", TableInfo.Column("Score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("MaxScore", TableInfo.Column("MaxScore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Comments", TableInfo.Column("Comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTraining.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTraining: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTraining: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTraining: TableInfo = TableInfo("tblTraining", _columnsTraining, _foreignKeysTraining, _indicesTraining)
        val _existingTraining: TableInfo = TableInfo.read(connection, "tblTraining")
        if (!_infoTraining.equals(_existingTraining)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblTraining(com.solrovik.mypets.Training).
              | Expected:
              |""".trimMargin() + _infoTraining + """
              |
              | Found:
              |""".trimMargin() + _existingTraining)
        }
        val _columnsTrainingTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrainingTypes.put("TrainingType", TableInfo.Column("TrainingType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrainingTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrainingTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTrainingTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrainingTypes: TableInfo = TableInfo("tblTrainingTypes", _columnsTrainingTypes, _foreignKeysTrainingTypes, _indicesTrainingTypes)
        val _existingTrainingTypes: TableInfo = TableInfo.read(connection, "tblTrainingTypes")
        if (!_infoTrainingTypes.equals(_existingTrainingTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblTrainingTypes(com.solrovik.mypets.TrainingType).
              | Expected:
              |""".trimMargin() + _infoTrainingTypes + """
              |
              | Found:
              |""".trimMargin() + _existingTrainingTypes)
        }
        // A single column, NOT NULL and at key position 1, so the expected table holds nothing but
        // distinct PetID values.
        val _columnsHiddenPets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHiddenPets.put("PetID", TableInfo.Column("PetID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenPets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHiddenPets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHiddenPets: TableInfo = TableInfo("tblHiddenPets", _columnsHiddenPets, _foreignKeysHiddenPets, _indicesHiddenPets)
        val _existingHiddenPets: TableInfo = TableInfo.read(connection, "tblHiddenPets")
        if (!_infoHiddenPets.equals(_existingHiddenPets)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblHiddenPets(com.solrovik.mypets.HiddenPet).
              | Expected:
              |""".trimMargin() + _infoHiddenPets + """
              |
              | Found:
              |""".trimMargin() + _existingHiddenPets)
        }
        // tblCategories likewise has a single NOT NULL key column, and unlike the other type
        // tables it has no IconName column.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("Category", TableInfo.Column("Category", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("tblCategories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = TableInfo.read(connection, "tblCategories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblCategories(com.solrovik.mypets.Category).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // Positions 1, 2 and 3 set the order of the composite key as PetID, MasterRef,
        // RepeatDateTime, matching PRIMARY KEY(`PetID`, `MasterRef`, `RepeatDateTime`). Swapping
        // any two positions would no longer match the table SQLite reports. All three key columns
        // are NOT NULL; CompletedDateTime is not.
        val _columnsRepeats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRepeats.put("PetID", TableInfo.Column("PetID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRepeats.put("MasterRef", TableInfo.Column("MasterRef", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRepeats.put("RepeatDateTime", TableInfo.Column("RepeatDateTime", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRepeats.put("CompletedDateTime", TableInfo.Column("CompletedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRepeats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRepeats: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRepeats: TableInfo = TableInfo("tblRepeats", _columnsRepeats, _foreignKeysRepeats, _indicesRepeats)
        val _existingRepeats: TableInfo = TableInfo.read(connection, "tblRepeats")
        if (!_infoRepeats.equals(_existingRepeats)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblRepeats(com.solrovik.mypets.HealthRepeat).
              | Expected:
              |""".trimMargin() + _infoRepeats + """
              |
              | Found:
              |""".trimMargin() + _existingRepeats)
        }
        // PetID is NOT NULL but has key position 0, because ID alone is the key. FoodEaten and
        // PercentEaten are NOT NULL with default "0", and Cost is nullable with default "0", each
        // copying DEFAULT 0 from the CREATE text.
        val _columnsFeed: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFeed.put("PetID", TableInfo.Column("PetID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("ID", TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("FeedDateTime", TableInfo.Column("FeedDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("FoodType", TableInfo.Column("FoodType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("FeedDetails", TableInfo.Column("FeedDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("FoodEaten", TableInfo.Column("FoodEaten", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("PercentEaten", TableInfo.Column("PercentEaten", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFeed.put("Cost", TableInfo.Column("Cost", "REAL", false, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFeed: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFeed: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFeed: TableInfo = TableInfo("tblFeed", _columnsFeed, _foreignKeysFeed, _indicesFeed)
        val _existingFeed: TableInfo = TableInfo.read(connection, "tblFeed")
        if (!_infoFeed.equals(_existingFeed)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblFeed(com.solrovik.mypets.Feed).
              | Expected:
              |""".trimMargin() + _infoFeed + """
              |
              | Found:
              |""".trimMargin() + _existingFeed)
        }
        // This is the last table checked. If it matches, control falls through to the success
        // result.
        val _columnsFoodTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFoodTypes.put("FoodType", TableInfo.Column("FoodType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodTypes.put("IconName", TableInfo.Column("IconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFoodTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFoodTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFoodTypes: TableInfo = TableInfo("tblFoodTypes", _columnsFoodTypes, _foreignKeysFoodTypes, _indicesFoodTypes)
        val _existingFoodTypes: TableInfo = TableInfo.read(connection, "tblFoodTypes")
        if (!_infoFoodTypes.equals(_existingFoodTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tblFoodTypes(com.solrovik.mypets.FoodType).
              | Expected:
              |""".trimMargin() + _infoFoodTypes + """
              |
              | Found:
              |""".trimMargin() + _existingFoodTypes)
        }
        // Success carries no message. It is returned only after every one of the twenty-one tables
        // has compared equal.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Creates the tracker for the listed tables, which onOpen later attaches to a connection. Both
   * maps are empty because no table has an FTS shadow table and no view is declared, so only
   * writes to these table names are tracked. A table left out of this list would raise no change
   * notices, even though it exists in the file.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tblPets", "tblEvents", "tblEventTypes", "tblAppointments", "tblApptTypes", "tblSpecies", "tblQuickEvents", "tblMedical", "tblMedicalTypes", "tblAlerts", "tblAlbum", "tblWeight", "tblContacts", "tblContactTypes", "tblTraining", "tblTrainingTypes", "tblHiddenPets", "tblCategories", "tblRepeats", "tblFeed", "tblFoodTypes")
  }

  /**
   * Deletes the rows of every listed table through performClear and keeps the tables themselves.
   * The false argument is the foreign-key flag, which fits a schema where no table declares a
   * foreign key. room_master_table is not listed, so its identity row is not cleared.
   */
  public override fun clearAllTables() {
    super.performClear(false, "tblPets", "tblEvents", "tblEventTypes", "tblAppointments", "tblApptTypes", "tblSpecies", "tblQuickEvents", "tblMedical", "tblMedicalTypes", "tblAlerts", "tblAlbum", "tblWeight", "tblContacts", "tblContactTypes", "tblTraining", "tblTrainingTypes", "tblHiddenPets", "tblCategories", "tblRepeats", "tblFeed", "tblFoodTypes")
  }

  /**
   * Builds a new map from each DAO interface to the converter classes its implementation reports
   * through getRequiredConverters. The base class uses this map to match converters to DAOs. Each
   * DAO appears once, so no put replaces an earlier entry.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PetsDao::class, PetsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EventsDao::class, EventsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EventTypesDao::class, EventTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppointmentsDao::class, AppointmentsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HealthDao::class, HealthDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrainingDao::class, TrainingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WeightDao::class, WeightDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CostDao::class, CostDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SpeciesDao::class, SpeciesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DeletePetDao::class, DeletePetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ApptTypesDao::class, ApptTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HealthTypesDao::class, HealthTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrainingTypesDao::class, TrainingTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TypesDao::class, TypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AlertsDao::class, AlertsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContactsDao::class, ContactsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContactTypesDao::class, ContactTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AlbumDao::class, AlbumDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BackupDao::class, BackupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HiddenPetsDao::class, HiddenPetsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClearTableDao::class, ClearTableDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoriesDao::class, CategoriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RepeatsDao::class, RepeatsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FoodTypesDao::class, FoodTypesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FeedDao::class, FeedDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns a new empty set each time. No auto-migration spec class is required by this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list and never reads autoMigrationSpecs, so this class provides no automatic
   * migration from any older schema version.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy holder's value: the DAO is built on the first call, and every
   * later call returns that same instance.
   */
  public override fun petsDao(): PetsDao = _petsDao.value

  public override fun eventsDao(): EventsDao = _eventsDao.value

  public override fun eventTypesDao(): EventTypesDao = _eventTypesDao.value

  public override fun appointmentsDao(): AppointmentsDao = _appointmentsDao.value

  public override fun healthDao(): HealthDao = _healthDao.value

  public override fun trainingDao(): TrainingDao = _trainingDao.value

  public override fun weightDao(): WeightDao = _weightDao.value

  public override fun costDao(): CostDao = _costDao.value

  public override fun speciesDao(): SpeciesDao = _speciesDao.value

  public override fun deletePetDao(): DeletePetDao = _deletePetDao.value

  public override fun apptTypesDao(): ApptTypesDao = _apptTypesDao.value

  public override fun healthTypesDao(): HealthTypesDao = _healthTypesDao.value

  public override fun trainingTypesDao(): TrainingTypesDao = _trainingTypesDao.value

  public override fun typesDao(): TypesDao = _typesDao.value

  public override fun alertsDao(): AlertsDao = _alertsDao.value

  public override fun contactsDao(): ContactsDao = _contactsDao.value

  public override fun contactTypesDao(): ContactTypesDao = _contactTypesDao.value

  public override fun albumDao(): AlbumDao = _albumDao.value

  public override fun backupDao(): BackupDao = _backupDao.value

  public override fun hiddenPetsDao(): HiddenPetsDao = _hiddenPetsDao.value

  public override fun clearTableDao(): ClearTableDao = _clearTableDao.value

  public override fun categoriesDao(): CategoriesDao = _categoriesDao.value

  public override fun repeatsDao(): RepeatsDao = _repeatsDao.value

  public override fun foodTypesDao(): FoodTypesDao = _foodTypesDao.value

  /**
   * feedDao follows the same pattern as the other accessors. Adding a DAO takes a lazy field, an
   * accessor and an entry in getRequiredTypeConverterClasses, kept in step.
   */
  public override fun feedDao(): FeedDao = _feedDao.value
}
