/*
 * An empty abstract Room database that declares no entities or DAOs.
 */
package com.jaldatra.featuremore.db

import androidx.room.RoomDatabase

abstract class MoreAppDatabase : RoomDatabase() {
}
