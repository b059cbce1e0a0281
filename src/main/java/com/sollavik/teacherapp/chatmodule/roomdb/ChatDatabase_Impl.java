/*
 * Supplies the concrete Room database behind ChatDatabase: it holds the seven-table schema, builds
 * the SQLite open helper and lazily creates the two DAO objects. On open, RoomOpenHelper drives
 * the delegate: createAllTables runs for a new database, and validateMigration checks an existing
 * one after migration. onOpen then switches on foreign keys and starts invalidation tracking
 * before user callbacks run. The seven tables appear in the tracker, in the create and drop SQL,
 * in validateMigration and in clearAllTables, and those lists must stay in step. Group is the
 * parent table; every table except User refers to it by groupId with cascading delete.
 */
package com.sollavik.teacherapp.chatmodule.roomdb;

import com.sollavik.teacherapp.chatmodule.roomdb.dao.ChatDao;
import com.sollavik.teacherapp.chatmodule.roomdb.dao.ChatDaoImpl;
import com.sollavik.teacherapp.chatmodule.roomdb.dao.UserDao;
import com.sollavik.teacherapp.chatmodule.roomdb.dao.UserDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
  // Cached DAO for getMessageDao. It is volatile so a thread that skips the lock still sees a
  // fully built object once another thread has stored it.
  private volatile ChatDao messageDao;

  // Cached DAO for getGroupDao, published the same way as messageDao.
  private volatile UserDao groupDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes Room watches, so observers of queries on them are told of
    // changes. Each name must match a table created below.
    return new InvalidationTracker(this, "User","Group","Member","GroupMemberId","GroupRemovedMemberId","MessageItem","GroupMeta");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The SQL in this callback, the expected table info in validateMigration(), and the two hash strings after it
    // all describe one schema. Change them together, or opening the database fails.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Called by RoomOpenHelper for a new database. It builds the seven tables, their groupId
      // indexes and then the master table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`documentId` TEXT NOT NULL, `uniqueId` TEXT, `name` TEXT, `userType` TEXT, `android_token` TEXT, `ios_token` TEXT, `groups` TEXT, PRIMARY KEY(`documentId`))");
        // Group is quoted with backticks because GROUP is an SQL keyword. The three time columns
        // and the disabled flag are INTEGER NOT NULL, so every row must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Group` (`documentId` TEXT NOT NULL, `name` TEXT, `lastMessage` TEXT, `lastSenderId` TEXT, `lastMessageTime` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `created_by` TEXT, `is_group_disabled` INTEGER NOT NULL, `group_disabled_by` TEXT, PRIMARY KEY(`documentId`))");
        // Members are keyed by (groupId, name), so a name may appear once per group. ON DELETE
        // CASCADE removes a group's members with the group, which takes effect only because onOpen
        // turns foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Member` (`groupId` TEXT NOT NULL, `name` TEXT NOT NULL, `added_at` INTEGER NOT NULL, `removed_at` INTEGER NOT NULL, `is_teacher` INTEGER NOT NULL, `is_member` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `name`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index names here must equal the TableInfo.Index names in validateMigration, or an
        // existing database fails validation.
        _db.execSQL("CREATE  INDEX `index_Member_groupId` ON `Member` (`groupId`)");
        // GroupMemberId and GroupRemovedMemberId share one shape: a (memberId, groupId) pair tied
        // to a group, so a member id appears at most once per group in each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMemberId` (`memberId` TEXT NOT NULL, `groupId` TEXT NOT NULL, PRIMARY KEY(`memberId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GroupMemberId_groupId` ON `GroupMemberId` (`groupId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupRemovedMemberId` (`memberId` TEXT NOT NULL, `groupId` TEXT NOT NULL, PRIMARY KEY(`memberId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GroupRemovedMemberId_groupId` ON `GroupRemovedMemberId` (`groupId`)");
        // The primary key lists messageId before groupId, so validateMigration gives messageId key
        // position 1 and groupId position 2, even though groupId is the first column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageItem` (`groupId` TEXT NOT NULL, `messageId` TEXT NOT NULL, `message` TEXT, `sender_id` TEXT, `timestamp` INTEGER NOT NULL, `message_type` TEXT, `media_path` TEXT, `media_name` TEXT, `media_format` TEXT, `media_size` TEXT, `media_thumb` TEXT, `download_url` TEXT, `download_id` INTEGER, `download_status` INTEGER, `upload_status` INTEGER, `action_by` TEXT, `members` TEXT, PRIMARY KEY(`messageId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_MessageItem_groupId` ON `MessageItem` (`groupId`)");
        // groupId alone is the primary key, so each group has at most one GroupMeta row; the same
        // column also gets a separate non-unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupMeta` (`groupId` TEXT NOT NULL, `notification_id` INTEGER NOT NULL, `last_visited` INTEGER NOT NULL, `is_group_open` INTEGER NOT NULL, PRIMARY KEY(`groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_GroupMeta_groupId` ON `GroupMeta` (`groupId`)");
        // room_master_table is not in the tracker, the drop list or clearAllTables, so it is left
        // untouched by all three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On later opens RoomOpenHelper compares this stored hash with the hash strings passed to
        // it below, and a mismatch stops the open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc156aa0adae459918821851635574b9\")");
      }

      // When an upgrade has no migration and destructive fallback is allowed, as ChatDatabase
      // sets, RoomOpenHelper calls this and then createAllTables, so every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table listed in createInvalidationTracker(). A new table must be added here too, or it survives this
        // reset.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Group`");
        _db.execSQL("DROP TABLE IF EXISTS `Member`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupMemberId`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupRemovedMemberId`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageItem`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupMeta`");
      }

      // Notifies each registered callback in mCallbacks with the newly opened database. Nothing runs when mCallbacks
      // is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          final int _size = ChatDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the open database in the inherited field first, so RoomDatabase calls made from
        // the callbacks below can use it.
        ChatDatabase_Impl.this.mDatabase = _db;
        // SQLite starts each connection with foreign key enforcement off. Without this line the ON
        // DELETE CASCADE clauses would not remove child rows when a Group row is deleted.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Runs before the callbacks in mCallbacks, so they see a database that already has foreign keys
        // switched on.
        ChatDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ChatDatabase_Impl.this.mCallbacks != null) {
          final int _size = ChatDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called by RoomOpenHelper after migrations run on an existing database. For each table it
      // builds the expected TableInfo, reads the actual one from SQLite and throws on the first
      // difference. Tables are checked in the same order as in createAllTables.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag and primary key position, where 0
        // means outside the key. For User, documentId is the whole key at position 1 and the six
        // other columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1));
        _columnsUser.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("userType", new TableInfo.Column("userType", "TEXT", false, 0));
        _columnsUser.put("android_token", new TableInfo.Column("android_token", "TEXT", false, 0));
        _columnsUser.put("ios_token", new TableInfo.Column("ios_token", "TEXT", false, 0));
        _columnsUser.put("groups", new TableInfo.Column("groups", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the live table. equals then compares columns, foreign keys and
        // indices, so a renamed column or a changed NOT NULL counts as a mismatch.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          // The message prints the expected and found layouts together. Throwing here stops the
          // database from opening.
          throw new IllegalStateException("Migration didn't properly handle User(com.sollavik.teacherapp.chatmodule.roomdb.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(10);
        _columnsGroup.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroup.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsGroup.put("lastSenderId", new TableInfo.Column("lastSenderId", "TEXT", false, 0));
        _columnsGroup.put("lastMessageTime", new TableInfo.Column("lastMessageTime", "INTEGER", true, 0));
        _columnsGroup.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsGroup.put("modified_at", new TableInfo.Column("modified_at", "INTEGER", true, 0));
        _columnsGroup.put("created_by", new TableInfo.Column("created_by", "TEXT", false, 0));
        _columnsGroup.put("is_group_disabled", new TableInfo.Column("is_group_disabled", "INTEGER", true, 0));
        _columnsGroup.put("group_disabled_by", new TableInfo.Column("group_disabled_by", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle Group(com.sollavik.teacherapp.chatmodule.roomdb.model.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(7);
        _columnsMember.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        // name is the second key column, giving the (groupId, name) key of the Member SQL.
        _columnsMember.put("name", new TableInfo.Column("name", "TEXT", true, 2));
        _columnsMember.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0));
        _columnsMember.put("removed_at", new TableInfo.Column("removed_at", "INTEGER", true, 0));
        _columnsMember.put("is_teacher", new TableInfo.Column("is_teacher", "INTEGER", true, 0));
        _columnsMember.put("is_member", new TableInfo.Column("is_member", "INTEGER", true, 0));
        _columnsMember.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. CASCADE therefore comes first
        // here, although the SQL text names ON UPDATE NO ACTION first.
        _foreignKeysMember.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(1);
        // The false flag marks the index as non-unique, matching CREATE INDEX without UNIQUE.
        _indicesMember.add(new TableInfo.Index("index_Member_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoMember = new TableInfo("Member", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "Member");
        if (! _infoMember.equals(_existingMember)) {
          throw new IllegalStateException("Migration didn't properly handle Member(com.sollavik.teacherapp.chatmodule.roomdb.model.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMemberId = new HashMap<String, TableInfo.Column>(2);
        _columnsGroupMemberId.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 1));
        _columnsGroupMemberId.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberId = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroupMemberId.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<TableInfo.Index> _indicesGroupMemberId = new HashSet<TableInfo.Index>(1);
        _indicesGroupMemberId.add(new TableInfo.Index("index_GroupMemberId_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoGroupMemberId = new TableInfo("GroupMemberId", _columnsGroupMemberId, _foreignKeysGroupMemberId, _indicesGroupMemberId);
        final TableInfo _existingGroupMemberId = TableInfo.read(_db, "GroupMemberId");
        if (! _infoGroupMemberId.equals(_existingGroupMemberId)) {
          throw new IllegalStateException("Migration didn't properly handle GroupMemberId(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupMemberId).\n"
                  + " Expected:\n" + _infoGroupMemberId + "\n"
                  + " Found:\n" + _existingGroupMemberId);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupRemovedMemberId = new HashMap<String, TableInfo.Column>(2);
        _columnsGroupRemovedMemberId.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 1));
        _columnsGroupRemovedMemberId.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupRemovedMemberId = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroupRemovedMemberId.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<TableInfo.Index> _indicesGroupRemovedMemberId = new HashSet<TableInfo.Index>(1);
        _indicesGroupRemovedMemberId.add(new TableInfo.Index("index_GroupRemovedMemberId_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoGroupRemovedMemberId = new TableInfo("GroupRemovedMemberId", _columnsGroupRemovedMemberId, _foreignKeysGroupRemovedMemberId, _indicesGroupRemovedMemberId);
        final TableInfo _existingGroupRemovedMemberId = TableInfo.read(_db, "GroupRemovedMemberId");
        if (! _infoGroupRemovedMemberId.equals(_existingGroupRemovedMemberId)) {
          throw new IllegalStateException("Migration didn't properly handle GroupRemovedMemberId(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupRemovedMemberId).\n"
                  + " Expected:\n" + _infoGroupRemovedMemberId + "\n"
                  + " Found:\n" + _existingGroupRemovedMemberId);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageItem = new HashMap<String, TableInfo.Column>(17);
        // groupId takes key position 2 and messageId position 1, following the key order in the
        // MessageItem SQL rather than the column order.
        _columnsMessageItem.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 2));
        _columnsMessageItem.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1));
        _columnsMessageItem.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsMessageItem.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0));
        _columnsMessageItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessageItem.put("message_type", new TableInfo.Column("message_type", "TEXT", false, 0));
        _columnsMessageItem.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0));
        _columnsMessageItem.put("media_name", new TableInfo.Column("media_name", "TEXT", false, 0));
        _columnsMessageItem.put("media_format", new TableInfo.Column("media_format", "TEXT", false, 0));
        _columnsMessageItem.put("media_size", new TableInfo.Column("media_size", "TEXT", false, 0));
        _columnsMessageItem.put("media_thumb", new TableInfo.Column("media_thumb", "TEXT", false, 0));
        _columnsMessageItem.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0));
        // download_id, download_status and upload_status are the only INTEGER columns in the
        // schema without NOT NULL, so their not-null flag is false.
        _columnsMessageItem.put("download_id", new TableInfo.Column("download_id", "INTEGER", false, 0));
        _columnsMessageItem.put("download_status", new TableInfo.Column("download_status", "INTEGER", false, 0));
        _columnsMessageItem.put("upload_status", new TableInfo.Column("upload_status", "INTEGER", false, 0));
        _columnsMessageItem.put("action_by", new TableInfo.Column("action_by", "TEXT", false, 0));
        _columnsMessageItem.put("members", new TableInfo.Column("members", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageItem = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMessageItem.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<TableInfo.Index> _indicesMessageItem = new HashSet<TableInfo.Index>(1);
        _indicesMessageItem.add(new TableInfo.Index("index_MessageItem_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoMessageItem = new TableInfo("MessageItem", _columnsMessageItem, _foreignKeysMessageItem, _indicesMessageItem);
        final TableInfo _existingMessageItem = TableInfo.read(_db, "MessageItem");
        if (! _infoMessageItem.equals(_existingMessageItem)) {
          throw new IllegalStateException("Migration didn't properly handle MessageItem(com.sollavik.teacherapp.chatmodule.roomdb.model.MessageItem).\n"
                  + " Expected:\n" + _infoMessageItem + "\n"
                  + " Found:\n" + _existingMessageItem);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMeta = new HashMap<String, TableInfo.Column>(4);
        _columnsGroupMeta.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsGroupMeta.put("notification_id", new TableInfo.Column("notification_id", "INTEGER", true, 0));
        _columnsGroupMeta.put("last_visited", new TableInfo.Column("last_visited", "INTEGER", true, 0));
        _columnsGroupMeta.put("is_group_open", new TableInfo.Column("is_group_open", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMeta = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroupMeta.add(new TableInfo.ForeignKey("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<TableInfo.Index> _indicesGroupMeta = new HashSet<TableInfo.Index>(1);
        _indicesGroupMeta.add(new TableInfo.Index("index_GroupMeta_groupId", false, Arrays.asList("groupId")));
        final TableInfo _infoGroupMeta = new TableInfo("GroupMeta", _columnsGroupMeta, _foreignKeysGroupMeta, _indicesGroupMeta);
        final TableInfo _existingGroupMeta = TableInfo.read(_db, "GroupMeta");
        if (! _infoGroupMeta.equals(_existingGroupMeta)) {
          throw new IllegalStateException("Migration didn't properly handle GroupMeta(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupMeta).\n"
                  + " Expected:\n" + _infoGroupMeta + "\n"
                  + " Found:\n" + _existingGroupMeta);
        }
      }
    }, "dc156aa0adae459918821851635574b9", "4b9016b7057df6149b6d045949afae8b");
    // Wraps the delegate in a configuration that carries the database name from config, then hands
    // it to the factory supplied in config. The helper returned runs the callbacks above when the
    // database is opened.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    builder.name(config.name);
    builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Empties all seven tables in one transaction, keeping their structure, and then shrinks the
  // file. Foreign keys are handled by API level: on 21 and up, checks are deferred to commit;
  // below that, enforcement is switched off around the transaction.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Evaluated once so the setup and the finally block take matching branches. On API 19 both the
    // disable and the re-enable statements run; on API 21 neither does.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Issued before beginTransaction because SQLite ignores changes to foreign_keys inside a
        // transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral lasts only until this transaction ends. Constraints are checked at commit, when
        // every table is empty, so the order of the deletes cannot trip them.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `User`");
      // While enforcement is on, deleting Group already cascades to the five child tables. The
      // deletes that follow clear whatever remains, which matters on older API levels where
      // enforcement is off.
      _db.execSQL("DELETE FROM `Group`");
      _db.execSQL("DELETE FROM `Member`");
      _db.execSQL("DELETE FROM `GroupMemberId`");
      _db.execSQL("DELETE FROM `GroupRemovedMemberId`");
      _db.execSQL("DELETE FROM `MessageItem`");
      _db.execSQL("DELETE FROM `GroupMeta`");
      // Without this mark, endTransaction in the finally block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed and enforcement is
      // restored on older API levels.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies rows still held in the write-ahead log into the main file. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open on this
      // connection, such as an enclosing one begun by the caller.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unsynchronized read returns the cached DAO cheaply. The second
  // check inside the lock ensures that racing first callers share one ChatDaoImpl.
  @Override
  public ChatDao getMessageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new ChatDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  // Same lock-guarded lazy creation as getMessageDao, on its own field, so every caller gets a
  // single UserDaoImpl.
  @Override
  public UserDao getGroupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new UserDaoImpl(this);
        }
        return groupDao;
      }
    }
  }
}
