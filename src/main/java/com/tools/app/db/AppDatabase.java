/*
 * Provides one Room database for the whole process, holding the drama table, and exposes its DAO.
 */
package com.tools.app.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tools.app.App;

@Database(entities = {Drama.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile together with the second check inside the lock means only one thread builds the
    // database, and other threads see it fully built.
    private static volatile AppDatabase instance;

    public abstract DramaDao dramaDao();

    /** The app's database, "app.db"; the player saves progress from the main thread. */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(App.Companion.getInstance(), AppDatabase.class, "app.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
