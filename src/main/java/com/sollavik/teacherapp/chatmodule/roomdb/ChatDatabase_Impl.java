package com.sollavik.teacherapp.chatmodule.roomdb;

import com.sollavik.teacherapp.chatmodule.roomdb.b.ChatDao;
import com.sollavik.teacherapp.chatmodule.roomdb.b.ChatDaoImpl;
import com.sollavik.teacherapp.chatmodule.roomdb.b.UserDao;
import com.sollavik.teacherapp.chatmodule.roomdb.b.UserDaoImpl;

import d.q.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
  private volatile ChatDao messageDao;

  private volatile UserDao groupDao;

  @Override
  protected d.q.d_2 b() {
    // These table names must stay identical to the tables created and dropped below.
    return new d.q.d_2(this, "User","Group","Member","GroupMemberId","GroupRemovedMemberId","MessageItem","GroupMeta");
  }

  @Override
  protected d.r.a.c_2 c(d.q.a config) {
    // The SQL in this callback, the expected table info in e(), and the two hash strings after it
    // all describe one schema. Change them together, or opening the database fails.
    final h_2 _openCallback = new h_2(config, new h_2.a(1) {
      @Override
      public void a(d.r.a.b _db) {
        // documentId is the only key for User. The groups column is plain TEXT, read back through
        // StringListConverter as a list.
        _db.t("CREATE TABLE IF NOT EXISTS `User` (`documentId` TEXT NOT NULL, `uniqueId` TEXT, `name` TEXT, `userType` TEXT, `android_token` TEXT, `ios_token` TEXT, `groups` TEXT, PRIMARY KEY(`documentId`))");
        _db.t("CREATE TABLE IF NOT EXISTS `Group` (`documentId` TEXT NOT NULL, `name` TEXT, `lastMessage` TEXT, `lastSenderId` TEXT, `lastMessageTime` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `created_by` TEXT, `is_group_disabled` INTEGER NOT NULL, `group_disabled_by` TEXT, PRIMARY KEY(`documentId`))");
        // Member is keyed by (groupId, name), so one name can appear only once per group. Deleting
        // a Group row cascades to its Member rows.
        _db.t("CREATE TABLE IF NOT EXISTS `Member` (`groupId` TEXT NOT NULL, `name` TEXT NOT NULL, `added_at` INTEGER NOT NULL, `removed_at` INTEGER NOT NULL, `is_teacher` INTEGER NOT NULL, `is_member` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `name`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each child table gets an index on groupId so the cascade deletes and the per-group
        // lookups need no full scan.
        _db.t("CREATE  INDEX `index_Member_groupId` ON `Member` (`groupId`)");
        _db.t("CREATE TABLE IF NOT EXISTS `GroupMemberId` (`memberId` TEXT NOT NULL, `groupId` TEXT NOT NULL, PRIMARY KEY(`memberId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.t("CREATE  INDEX `index_GroupMemberId_groupId` ON `GroupMemberId` (`groupId`)");
        _db.t("CREATE TABLE IF NOT EXISTS `GroupRemovedMemberId` (`memberId` TEXT NOT NULL, `groupId` TEXT NOT NULL, PRIMARY KEY(`memberId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.t("CREATE  INDEX `index_GroupRemovedMemberId_groupId` ON `GroupRemovedMemberId` (`groupId`)");
        // MessageItem's key order is (messageId, groupId). The same messageId may therefore exist
        // in different groups, but not twice in one group.
        _db.t("CREATE TABLE IF NOT EXISTS `MessageItem` (`groupId` TEXT NOT NULL, `messageId` TEXT NOT NULL, `message` TEXT, `sender_id` TEXT, `timestamp` INTEGER NOT NULL, `message_type` TEXT, `media_path` TEXT, `media_name` TEXT, `media_format` TEXT, `media_size` TEXT, `media_thumb` TEXT, `download_url` TEXT, `download_id` INTEGER, `download_status` INTEGER, `upload_status` INTEGER, `action_by` TEXT, `members` TEXT, PRIMARY KEY(`messageId`, `groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.t("CREATE  INDEX `index_MessageItem_groupId` ON `MessageItem` (`groupId`)");
        _db.t("CREATE TABLE IF NOT EXISTS `GroupMeta` (`groupId` TEXT NOT NULL, `notification_id` INTEGER NOT NULL, `last_visited` INTEGER NOT NULL, `is_group_open` INTEGER NOT NULL, PRIMARY KEY(`groupId`), FOREIGN KEY(`groupId`) REFERENCES `Group`(`documentId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.t("CREATE  INDEX `index_GroupMeta_groupId` ON `GroupMeta` (`groupId`)");
        _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first string passed after the callback. Otherwise the
        // stored schema is treated as different from the expected one.
        _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dc156aa0adae459918821851635574b9\")");
      }

      @Override
      public void b(d.r.a.b _db) {
        // Drops every table listed in b(). A new table must be added here too, or it survives this
        // reset.
        _db.t("DROP TABLE IF EXISTS `User`");
        _db.t("DROP TABLE IF EXISTS `Group`");
        _db.t("DROP TABLE IF EXISTS `Member`");
        _db.t("DROP TABLE IF EXISTS `GroupMemberId`");
        _db.t("DROP TABLE IF EXISTS `GroupRemovedMemberId`");
        _db.t("DROP TABLE IF EXISTS `MessageItem`");
        _db.t("DROP TABLE IF EXISTS `GroupMeta`");
      }

      // Notifies each registered callback in g with the newly opened database. Nothing runs when g
      // is null.
      @Override
      protected void c(d.r.a.b _db) {
        if (ChatDatabase_Impl.this.g != null) {
          final int _size = ChatDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(d.r.a.b _db) {
        ChatDatabase_Impl.this.a_4 = _db;
        _db.t("PRAGMA foreign_keys = ON");
        // Runs before the callbacks in g, so they see a database that already has foreign keys
        // switched on.
        ChatDatabase_Impl.this.i(_db);
        if (ChatDatabase_Impl.this.g != null) {
          final int _size = ChatDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ChatDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      // Compares every table as it exists on disk with the expected columns, foreign keys and
      // indices. The first mismatch throws IllegalStateException, and the database is not used.
      @Override
      protected void e(d.r.a.b _db) {
        final HashMap<String, d.q.l.a.a_2> _columnsUser = new HashMap<String, d.q.l.a.a_2>(7);
        // The last argument is the column's position in the primary key, starting at 1; 0 means
        // the column is not part of the key. Here documentId is the sole key column.
        _columnsUser.put("documentId", new d.q.l.a.a_2("documentId", "TEXT", true, 1));
        _columnsUser.put("uniqueId", new d.q.l.a.a_2("uniqueId", "TEXT", false, 0));
        _columnsUser.put("name", new d.q.l.a.a_2("name", "TEXT", false, 0));
        _columnsUser.put("userType", new d.q.l.a.a_2("userType", "TEXT", false, 0));
        _columnsUser.put("android_token", new d.q.l.a.a_2("android_token", "TEXT", false, 0));
        _columnsUser.put("ios_token", new d.q.l.a.a_2("ios_token", "TEXT", false, 0));
        _columnsUser.put("groups", new d.q.l.a.a_2("groups", "TEXT", false, 0));
        final HashSet<d.q.l.a.b> _foreignKeysUser = new HashSet<d.q.l.a.b>(0);
        final HashSet<d.q.l.a.d_2> _indicesUser = new HashSet<d.q.l.a.d_2>(0);
        // User declares no foreign keys or indices, so an index added on disk without updating
        // this table info also fails the check.
        final d.q.l.a _infoUser = new d.q.l.a("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final d.q.l.a _existingUser = d.q.l.a.a(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.sollavik.teacherapp.chatmodule.roomdb.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsGroup = new HashMap<String, d.q.l.a.a_2>(10);
        _columnsGroup.put("documentId", new d.q.l.a.a_2("documentId", "TEXT", true, 1));
        _columnsGroup.put("name", new d.q.l.a.a_2("name", "TEXT", false, 0));
        _columnsGroup.put("lastMessage", new d.q.l.a.a_2("lastMessage", "TEXT", false, 0));
        _columnsGroup.put("lastSenderId", new d.q.l.a.a_2("lastSenderId", "TEXT", false, 0));
        // The third argument records NOT NULL. The INTEGER NOT NULL columns here must stay
        // non-null in the SQL above as well.
        _columnsGroup.put("lastMessageTime", new d.q.l.a.a_2("lastMessageTime", "INTEGER", true, 0));
        _columnsGroup.put("created_at", new d.q.l.a.a_2("created_at", "INTEGER", true, 0));
        _columnsGroup.put("modified_at", new d.q.l.a.a_2("modified_at", "INTEGER", true, 0));
        _columnsGroup.put("created_by", new d.q.l.a.a_2("created_by", "TEXT", false, 0));
        _columnsGroup.put("is_group_disabled", new d.q.l.a.a_2("is_group_disabled", "INTEGER", true, 0));
        _columnsGroup.put("group_disabled_by", new d.q.l.a.a_2("group_disabled_by", "TEXT", false, 0));
        final HashSet<d.q.l.a.b> _foreignKeysGroup = new HashSet<d.q.l.a.b>(0);
        final HashSet<d.q.l.a.d_2> _indicesGroup = new HashSet<d.q.l.a.d_2>(0);
        final d.q.l.a _infoGroup = new d.q.l.a("Group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final d.q.l.a _existingGroup = d.q.l.a.a(_db, "Group");
        if (! _infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle Group(com.sollavik.teacherapp.chatmodule.roomdb.model.Group).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsMember = new HashMap<String, d.q.l.a.a_2>(7);
        // Positions 1 and 2 follow PRIMARY KEY(groupId, name). Swapping either side alone makes
        // the check fail.
        _columnsMember.put("groupId", new d.q.l.a.a_2("groupId", "TEXT", true, 1));
        _columnsMember.put("name", new d.q.l.a.a_2("name", "TEXT", true, 2));
        _columnsMember.put("added_at", new d.q.l.a.a_2("added_at", "INTEGER", true, 0));
        _columnsMember.put("removed_at", new d.q.l.a.a_2("removed_at", "INTEGER", true, 0));
        _columnsMember.put("is_teacher", new d.q.l.a.a_2("is_teacher", "INTEGER", true, 0));
        _columnsMember.put("is_member", new d.q.l.a.a_2("is_member", "INTEGER", true, 0));
        _columnsMember.put("is_admin", new d.q.l.a.a_2("is_admin", "INTEGER", true, 0));
        final HashSet<d.q.l.a.b> _foreignKeysMember = new HashSet<d.q.l.a.b>(1);
        // Arguments give the parent table, the delete rule, the update rule, the child columns and
        // the parent columns. The delete and update rules must match ON DELETE CASCADE and ON
        // UPDATE NO ACTION in the SQL above.
        _foreignKeysMember.add(new d.q.l.a.b("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<d.q.l.a.d_2> _indicesMember = new HashSet<d.q.l.a.d_2>(1);
        // The index name must be exactly the one used in the CREATE INDEX statement. Since the
        // index is not unique, the flag is false.
        _indicesMember.add(new d.q.l.a.d_2("index_Member_groupId", false, Arrays.asList("groupId")));
        final d.q.l.a _infoMember = new d.q.l.a("Member", _columnsMember, _foreignKeysMember, _indicesMember);
        final d.q.l.a _existingMember = d.q.l.a.a(_db, "Member");
        if (! _infoMember.equals(_existingMember)) {
          throw new IllegalStateException("Migration didn't properly handle Member(com.sollavik.teacherapp.chatmodule.roomdb.model.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsGroupMemberId = new HashMap<String, d.q.l.a.a_2>(2);
        _columnsGroupMemberId.put("memberId", new d.q.l.a.a_2("memberId", "TEXT", true, 1));
        _columnsGroupMemberId.put("groupId", new d.q.l.a.a_2("groupId", "TEXT", true, 2));
        final HashSet<d.q.l.a.b> _foreignKeysGroupMemberId = new HashSet<d.q.l.a.b>(1);
        _foreignKeysGroupMemberId.add(new d.q.l.a.b("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<d.q.l.a.d_2> _indicesGroupMemberId = new HashSet<d.q.l.a.d_2>(1);
        _indicesGroupMemberId.add(new d.q.l.a.d_2("index_GroupMemberId_groupId", false, Arrays.asList("groupId")));
        final d.q.l.a _infoGroupMemberId = new d.q.l.a("GroupMemberId", _columnsGroupMemberId, _foreignKeysGroupMemberId, _indicesGroupMemberId);
        final d.q.l.a _existingGroupMemberId = d.q.l.a.a(_db, "GroupMemberId");
        if (! _infoGroupMemberId.equals(_existingGroupMemberId)) {
          throw new IllegalStateException("Migration didn't properly handle GroupMemberId(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupMemberId).\n"
                  + " Expected:\n" + _infoGroupMemberId + "\n"
                  + " Found:\n" + _existingGroupMemberId);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsGroupRemovedMemberId = new HashMap<String, d.q.l.a.a_2>(2);
        _columnsGroupRemovedMemberId.put("memberId", new d.q.l.a.a_2("memberId", "TEXT", true, 1));
        _columnsGroupRemovedMemberId.put("groupId", new d.q.l.a.a_2("groupId", "TEXT", true, 2));
        final HashSet<d.q.l.a.b> _foreignKeysGroupRemovedMemberId = new HashSet<d.q.l.a.b>(1);
        _foreignKeysGroupRemovedMemberId.add(new d.q.l.a.b("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<d.q.l.a.d_2> _indicesGroupRemovedMemberId = new HashSet<d.q.l.a.d_2>(1);
        _indicesGroupRemovedMemberId.add(new d.q.l.a.d_2("index_GroupRemovedMemberId_groupId", false, Arrays.asList("groupId")));
        final d.q.l.a _infoGroupRemovedMemberId = new d.q.l.a("GroupRemovedMemberId", _columnsGroupRemovedMemberId, _foreignKeysGroupRemovedMemberId, _indicesGroupRemovedMemberId);
        final d.q.l.a _existingGroupRemovedMemberId = d.q.l.a.a(_db, "GroupRemovedMemberId");
        if (! _infoGroupRemovedMemberId.equals(_existingGroupRemovedMemberId)) {
          throw new IllegalStateException("Migration didn't properly handle GroupRemovedMemberId(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupRemovedMemberId).\n"
                  + " Expected:\n" + _infoGroupRemovedMemberId + "\n"
                  + " Found:\n" + _existingGroupRemovedMemberId);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsMessageItem = new HashMap<String, d.q.l.a.a_2>(17);
        // groupId takes position 2 and messageId position 1, following PRIMARY KEY(messageId,
        // groupId) rather than the order the columns are declared in.
        _columnsMessageItem.put("groupId", new d.q.l.a.a_2("groupId", "TEXT", true, 2));
        _columnsMessageItem.put("messageId", new d.q.l.a.a_2("messageId", "TEXT", true, 1));
        _columnsMessageItem.put("message", new d.q.l.a.a_2("message", "TEXT", false, 0));
        _columnsMessageItem.put("sender_id", new d.q.l.a.a_2("sender_id", "TEXT", false, 0));
        _columnsMessageItem.put("timestamp", new d.q.l.a.a_2("timestamp", "INTEGER", true, 0));
        _columnsMessageItem.put("message_type", new d.q.l.a.a_2("message_type", "TEXT", false, 0));
        _columnsMessageItem.put("media_path", new d.q.l.a.a_2("media_path", "TEXT", false, 0));
        _columnsMessageItem.put("media_name", new d.q.l.a.a_2("media_name", "TEXT", false, 0));
        _columnsMessageItem.put("media_format", new d.q.l.a.a_2("media_format", "TEXT", false, 0));
        _columnsMessageItem.put("media_size", new d.q.l.a.a_2("media_size", "TEXT", false, 0));
        _columnsMessageItem.put("media_thumb", new d.q.l.a.a_2("media_thumb", "TEXT", false, 0));
        _columnsMessageItem.put("download_url", new d.q.l.a.a_2("download_url", "TEXT", false, 0));
        // download_id, download_status and upload_status are the only nullable INTEGER columns,
        // matching their lack of NOT NULL in the SQL.
        _columnsMessageItem.put("download_id", new d.q.l.a.a_2("download_id", "INTEGER", false, 0));
        _columnsMessageItem.put("download_status", new d.q.l.a.a_2("download_status", "INTEGER", false, 0));
        _columnsMessageItem.put("upload_status", new d.q.l.a.a_2("upload_status", "INTEGER", false, 0));
        _columnsMessageItem.put("action_by", new d.q.l.a.a_2("action_by", "TEXT", false, 0));
        _columnsMessageItem.put("members", new d.q.l.a.a_2("members", "TEXT", false, 0));
        final HashSet<d.q.l.a.b> _foreignKeysMessageItem = new HashSet<d.q.l.a.b>(1);
        _foreignKeysMessageItem.add(new d.q.l.a.b("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<d.q.l.a.d_2> _indicesMessageItem = new HashSet<d.q.l.a.d_2>(1);
        _indicesMessageItem.add(new d.q.l.a.d_2("index_MessageItem_groupId", false, Arrays.asList("groupId")));
        final d.q.l.a _infoMessageItem = new d.q.l.a("MessageItem", _columnsMessageItem, _foreignKeysMessageItem, _indicesMessageItem);
        final d.q.l.a _existingMessageItem = d.q.l.a.a(_db, "MessageItem");
        if (! _infoMessageItem.equals(_existingMessageItem)) {
          throw new IllegalStateException("Migration didn't properly handle MessageItem(com.sollavik.teacherapp.chatmodule.roomdb.model.MessageItem).\n"
                  + " Expected:\n" + _infoMessageItem + "\n"
                  + " Found:\n" + _existingMessageItem);
        }
        final HashMap<String, d.q.l.a.a_2> _columnsGroupMeta = new HashMap<String, d.q.l.a.a_2>(4);
        // groupId is both GroupMeta's key and its foreign key, so each Group has at most one
        // GroupMeta row.
        _columnsGroupMeta.put("groupId", new d.q.l.a.a_2("groupId", "TEXT", true, 1));
        _columnsGroupMeta.put("notification_id", new d.q.l.a.a_2("notification_id", "INTEGER", true, 0));
        _columnsGroupMeta.put("last_visited", new d.q.l.a.a_2("last_visited", "INTEGER", true, 0));
        _columnsGroupMeta.put("is_group_open", new d.q.l.a.a_2("is_group_open", "INTEGER", true, 0));
        final HashSet<d.q.l.a.b> _foreignKeysGroupMeta = new HashSet<d.q.l.a.b>(1);
        _foreignKeysGroupMeta.add(new d.q.l.a.b("Group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("documentId")));
        final HashSet<d.q.l.a.d_2> _indicesGroupMeta = new HashSet<d.q.l.a.d_2>(1);
        _indicesGroupMeta.add(new d.q.l.a.d_2("index_GroupMeta_groupId", false, Arrays.asList("groupId")));
        final d.q.l.a _infoGroupMeta = new d.q.l.a("GroupMeta", _columnsGroupMeta, _foreignKeysGroupMeta, _indicesGroupMeta);
        final d.q.l.a _existingGroupMeta = d.q.l.a.a(_db, "GroupMeta");
        if (! _infoGroupMeta.equals(_existingGroupMeta)) {
          throw new IllegalStateException("Migration didn't properly handle GroupMeta(com.sollavik.teacherapp.chatmodule.roomdb.model.GroupMeta).\n"
                  + " Expected:\n" + _infoGroupMeta + "\n"
                  + " Found:\n" + _existingGroupMeta);
        }
      }
    }, "dc156aa0adae459918821851635574b9", "4b9016b7057df6149b6d045949afae8b");
    // The helper is built from the name and context held in config, with the callback above
    // attached. This ties creation, reset, validation and opening to this schema.
    final d.r.a.c_2.b.a builder = d.r.a.c_2.b.a(config.b);
    builder.c(config.c);
    builder.b(_openCallback);
    final d.r.a.c_2.b _sqliteConfig = builder.a();
    final d.r.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public ChatDao getMessageDao() {
    // Double-checked locking: the first read skips the lock once the dao exists, and the volatile
    // field makes the finished object visible to other threads.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two racing callers never create two dao objects.
        if(messageDao == null) {
          messageDao = new ChatDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public UserDao getGroupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        // Same pattern as getMessageDao. Both methods lock on this database object.
        if(groupDao == null) {
          groupDao = new UserDaoImpl(this);
        }
        return groupDao;
      }
    }
  }
}
