-- PetDB_master.db: the database Room copies from assets on a first start
-- (AppDatabase.getAppDataBase with dbExists=false). Tables exactly as AppDatabase_Impl
-- createAllTables makes them, schema version 5. Made by tools/make-master-db.sh.
PRAGMA user_version = 5;
CREATE TABLE IF NOT EXISTS `tblPets` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Species` TEXT, `Breed` TEXT, `Sex` TEXT, `DOB` TEXT, `Chip` TEXT, `OtherID` TEXT, `Image` INTEGER, `Category` TEXT);
CREATE TABLE IF NOT EXISTS `tblEvents` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `EventDate` TEXT, `EventType` TEXT, `EventDetails` TEXT, `Cost` REAL);
CREATE TABLE IF NOT EXISTS `tblEventTypes` (`EventType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`EventType`));
CREATE TABLE IF NOT EXISTS `tblAppointments` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `ApptDate` TEXT, `ApptTime` TEXT, `ApptDuration` TEXT, `ApptType` TEXT, `ApptLocation` TEXT, `ApptDetails` TEXT, `Reminder` TEXT, `Cost` REAL);
CREATE TABLE IF NOT EXISTS `tblApptTypes` (`ApptType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`ApptType`));
CREATE TABLE IF NOT EXISTS `tblSpecies` (`Species` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`Species`));
CREATE TABLE IF NOT EXISTS `tblQuickEvents` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `QuickType` TEXT, `QuickEvent` TEXT, `Cost` REAL);
CREATE TABLE IF NOT EXISTS `tblMedical` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `TreatmentType` TEXT, `MedicalDetails` TEXT, `StartDate` TEXT, `MedicalTime` TEXT, `EndDate` TEXT, `Repeat` TEXT, `Reminder` TEXT, `Cost` REAL);
CREATE TABLE IF NOT EXISTS `tblMedicalTypes` (`MedicalType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`MedicalType`));
CREATE TABLE IF NOT EXISTS `tblAlerts` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `AlertType` TEXT, `AlertRef` INTEGER, `AlertDateTime` INTEGER, `Reminder` INTEGER, `PetID` INTEGER);
CREATE TABLE IF NOT EXISTS `tblAlbum` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `ImageIndex` INTEGER, `ImagePath` TEXT, `ImageName` TEXT, `ImageCaption` TEXT);
CREATE TABLE IF NOT EXISTS `tblWeight` (`PetID` INTEGER, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `WeightDate` TEXT, `Weight` REAL, `Comments` TEXT);
CREATE TABLE IF NOT EXISTS `tblContacts` (`Type` TEXT, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Address` TEXT, `Phone` TEXT, `Email` TEXT, `WebSite` TEXT, `Comments` TEXT);
CREATE TABLE IF NOT EXISTS `tblContactTypes` (`ContactType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`ContactType`));
CREATE TABLE IF NOT EXISTS `tblTraining` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `TrainingDate` TEXT, `Type` TEXT, `PetID` INTEGER, `Location` TEXT, `Rating` REAL, `Score` INTEGER, `MaxScore` INTEGER, `Comments` TEXT, `Cost` REAL);
CREATE TABLE IF NOT EXISTS `tblTrainingTypes` (`TrainingType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`TrainingType`));
CREATE TABLE IF NOT EXISTS `tblHiddenPets` (`PetID` INTEGER NOT NULL, PRIMARY KEY(`PetID`));
CREATE TABLE IF NOT EXISTS `tblCategories` (`Category` TEXT NOT NULL, PRIMARY KEY(`Category`));
CREATE TABLE IF NOT EXISTS `tblRepeats` (`PetID` INTEGER NOT NULL, `MasterRef` INTEGER NOT NULL, `RepeatDateTime` INTEGER NOT NULL, `CompletedDateTime` INTEGER, PRIMARY KEY(`PetID`, `MasterRef`, `RepeatDateTime`));
CREATE TABLE IF NOT EXISTS `tblFeed` (`PetID` INTEGER NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT, `FeedDateTime` INTEGER NOT NULL, `FoodType` TEXT, `FeedDetails` TEXT, `FoodEaten` INTEGER NOT NULL DEFAULT 0, `PercentEaten` INTEGER NOT NULL DEFAULT 0, `Cost` REAL DEFAULT 0);
CREATE TABLE IF NOT EXISTS `tblFoodTypes` (`FoodType` TEXT NOT NULL, `IconName` TEXT, PRIMARY KEY(`FoodType`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd101a2b77b826785a466647f1ee02bcd');
-- Food types as MIGRATION_4_5 adds them
INSERT INTO tblFoodTypes VALUES('Canned', 'icon_12.png'), ('Dry / Kibble', 'icon_15.png'), ('Bones', 'icon_19.png'), ('Fruit / Veg', 'icon_2.png'), ('Mouse', 'icon_mouse.png'), ('Rat', 'icon_rat.png');
-- A few species, so the species list (and the cloud check on tblSpecies) is not empty
INSERT INTO tblSpecies VALUES('Dog', 'icon_paw.png'), ('Cat', 'icon_paw.png'), ('Bird', 'icon_paw.png'), ('Rabbit', 'icon_paw.png'), ('Fish', 'icon_paw.png');
