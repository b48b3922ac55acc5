/*
 * Declares the LastDialed operations DatabaseInitializer uses; AppDatabase_Impl supplies a
 * LastDialedDaoImpl for it.
 */
package com.alrario.rohit.redial.lastDialed.database;

import com.alrario.rohit.redial.m.LastDialed;

import java.util.List;

public interface LastDialedDao {

    void insert(LastDialed lastDialed);

    void clearAll();

    List<LastDialed> getFavoriteCalls();

    int setFavorite(String phone, boolean favorite);

    void deleteByNumber(String phone);

    List<LastDialed> getRecentCalls();
}
