/*
 * Stores the planner's games, teams, players and notes in a local SQLite file through
 * SQLiteOpenHelper, which creates the four tables the first time the file is opened. Each add
 * method builds a ContentValues row and inserts it, leaving the AUTOINCREMENT id to SQLite. Each
 * get method reads a whole table into model objects by column position, while deletes and updates
 * match rows on one column. Teams point to games by name text, and players and notes point to
 * teams by an integer team id. The companion object holds every table and column name the SQL
 * strings are built from.
 */
package com.DalreZo.FantasySportsPlanner

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The file name and version 1 go to SQLiteOpenHelper, and onCreate runs only when the file does
 * not exist yet. While the version stays 1, schema edits here do not reach a database that is
 * already installed.
 */
class DataBaseHelper(context: Context?) : SQLiteOpenHelper(context, "gamenames.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // Column order here fixes the cursor indexes in getGames: GAME_ID is index 0 and GAME_NAME
        // is index 1.
        val createMenuTableStatement = "CREATE TABLE " + MENU_GAMES_TABLE + " (" + COLUMN_GAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GAME_NAME + " TEXT)"
        db.execSQL(createMenuTableStatement)

        // TEAM_GAME_NAME holds the game's name as text, not its GAME_ID, so a team is linked to
        // its game by name.
        val createTeamTableStatement = "CREATE TABLE " + TEAMS_TABLE + " (" + COLUMN_TEAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_TEAM_NAME + " TEXT, " + COLUMN_TEAM_GAME_NAME + " TEXT)"
        db.execSQL(createTeamTableStatement)

        // Indexes 0 to 6 in getPlayers follow this order. PLAYER_TEAM_ID carries a TEAM_ID value,
        // and price and positions are REAL columns that are read back as Float.
        val createPlayersTableStatement = "CREATE TABLE " + PLAYERS_TABLE + " (" + COLUMN_PLAYER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PLAYER_TEAM_ID + " INTEGER, " + COLUMN_PLAYER_NAME + " TEXT, " + COLUMN_PLAYER_CLUB + " TEXT, " + COLUMN_PLAYER_PRICE + " REAL, " + COLUMN_PLAYER_POSX + " REAL, " + COLUMN_PLAYER_POSY + " REAL)"
        db.execSQL(createPlayersTableStatement)

        // NOTE_TEAM_ID links a note to a TEAM_ID, and getNotes reads id, team and text at indexes
        // 0, 1 and 2.
        val createNoteTableStatement = "CREATE TABLE " + NOTE_TABLE + " (" + COLUMN_NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NOTE_TEAM_ID + " INTEGER, " + COLUMN_NOTE_TEXT + " TEXT)"
        db.execSQL(createNoteTableStatement)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    /**
     * Only the name is put, so SQLite picks GAME_ID. insert returns the new row id, or -1 on
     * error, which becomes false.
     */
    fun addOne(ffmenugame: FantasyFootballMenuGame): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_GAME_NAME, ffmenugame.name)
        val insert = db.insert(MENU_GAMES_TABLE, null, cv)
        return insert != -1L
    }

    /**
     * The team id is not put, so SQLite assigns it. FFTeam.game fills the name-based link column.
     */
    fun addOneTeam(ffteam: FFTeam): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_TEAM_NAME, ffteam.name)
        cv.put(COLUMN_TEAM_GAME_NAME, ffteam.game)
        val insert = db.insert(TEAMS_TABLE, null, cv)
        return insert != -1L
    }

    /**
     * A null team, price or position is stored as SQL NULL, because ContentValues.put accepts null
     * for boxed values.
     */
    fun addOnePlayer(ffplayer: FFPlayer): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_PLAYER_TEAM_ID, ffplayer.team)
        cv.put(COLUMN_PLAYER_NAME, ffplayer.name)
        cv.put(COLUMN_PLAYER_CLUB, ffplayer.club)
        cv.put(COLUMN_PLAYER_PRICE, ffplayer.price)
        cv.put(COLUMN_PLAYER_POSX, ffplayer.posx)
        cv.put(COLUMN_PLAYER_POSY, ffplayer.posy)
        val insert = db.insert(PLAYERS_TABLE, null, cv)
        return insert != -1L
    }

    fun addOneNote(ffnotes: FFNotes): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_NOTE_TEAM_ID, ffnotes.team)
        cv.put(COLUMN_NOTE_TEXT, ffnotes.note)
        val insert = db.insert(NOTE_TABLE, null, cv)
        return insert != -1L
    }

    fun getGames(): List<FantasyFootballMenuGame> {
        val returnList: MutableList<FantasyFootballMenuGame> = ArrayList()

        //Get data in database
        val queryString = "SELECT * FROM " + MENU_GAMES_TABLE
        val db = this.readableDatabase
        val cursor = db.rawQuery(queryString, null)
        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                val gameID = cursor.getInt(0)
                val gameName = cursor.getString(1)

                val newGame = FantasyFootballMenuGame(gameID, gameName)
                returnList.add(newGame)
            } while (cursor.moveToNext())
        }

        //Close connections
        cursor.close()
        db.close()
        return returnList
    }

    fun getTeams(): List<FFTeam> {
        val returnList: MutableList<FFTeam> = ArrayList()

        //Get data in database
        val queryString = "SELECT * FROM " + TEAMS_TABLE
        val db = this.readableDatabase
        val cursor = db.rawQuery(queryString, null)
        if (cursor.moveToFirst()) {
            do {
                val teamID = cursor.getInt(0)
                val teamName = cursor.getString(1)
                val teamGame = cursor.getString(2)

                val newTeam = FFTeam(teamID, teamName, teamGame)
                returnList.add(newTeam)
            } while (cursor.moveToNext())
        }

        //Close connections
        cursor.close()
        db.close()
        return returnList
    }

    fun getNotes(): List<FFNotes> {
        val returnList: MutableList<FFNotes> = ArrayList()

        //Get data in database
        val queryString = "SELECT * FROM " + NOTE_TABLE
        val db = this.readableDatabase
        val cursor = db.rawQuery(queryString, null)
        if (cursor.moveToFirst()) {
            do {
                val noteID = cursor.getInt(0)
                val noteTeam = cursor.getInt(1)
                val newText = cursor.getString(2)

                val newNote = FFNotes(noteID, noteTeam, newText)
                returnList.add(newNote)
            } while (cursor.moveToNext())
        }

        //Close connections
        cursor.close()
        db.close()
        return returnList
    }

    fun getPlayers(): List<FFPlayer> {
        val returnList: MutableList<FFPlayer> = ArrayList()

        //Get data in database
        val queryString = "SELECT * FROM " + PLAYERS_TABLE
        val db = this.readableDatabase
        val cursor = db.rawQuery(queryString, null)
        if (cursor.moveToFirst()) {
            do {
                val playerID = cursor.getInt(0)
                val playerTeamID = cursor.getInt(1)
                val playerName = cursor.getString(2)
                val playerClub = cursor.getString(3)
                // getFloat narrows the stored REAL, so a price saved as 7.5 comes back as 7.5f.
                val playerPrice = cursor.getFloat(4)
                val playerPosx = cursor.getFloat(5)
                val playerPosy = cursor.getFloat(6)

                val newPlayer = FFPlayer(playerID, playerTeamID, playerName, playerClub, playerPrice, playerPosx, playerPosy)
                returnList.add(newPlayer)
            } while (cursor.moveToNext())
        }

        //Close connections
        cursor.close()
        db.close()
        return returnList
    }

    /**
     * Rows are matched by GAME_NAME, not GAME_ID, and the name is bound through the ? placeholder.
     * If two games are both named "League", both rows are deleted and the result is true.
     */
    fun deleteOne(ffmenugame: FantasyFootballMenuGame): Boolean {
        val db = this.writableDatabase

        //returnBoolean is set to TRUE if more than 0 rows are affected
        val returnBoolean = db.delete(MENU_GAMES_TABLE, "$COLUMN_GAME_NAME=?", arrayOf(ffmenugame.name.toString())) > 0
        db.close()
        return returnBoolean
    }

    fun deleteOneTeam(ffteam: FFTeam): Boolean {
        // Only the team row is removed here. Players and notes that hold this TEAM_ID stay in
        // their tables.
        val whereClause = COLUMN_TEAM_ID + "='" + ffteam.id + "'"
        val db = this.writableDatabase

        //returnBoolean is set to TRUE if more than 0 rows are affected
        val returnBoolean = db.delete(TEAMS_TABLE, whereClause, null) > 0
        db.close()
        return returnBoolean
    }

    fun deleteOnePlayer(playerID: Int): Boolean {
        // The id is quoted as text, and SQLite's INTEGER affinity converts it for the comparison,
        // so '5' matches PLAYER_ID 5.
        val whereClause = COLUMN_PLAYER_ID + "='" + playerID + "'"
        val db = this.writableDatabase

        //returnBoolean is set to TRUE if more than 0 rows are affected
        val returnBoolean = db.delete(PLAYERS_TABLE, whereClause, null) > 0
        db.close()

        return returnBoolean
    }

    fun modifyOnePlayer(ffplayer: FFPlayer): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_PLAYER_TEAM_ID, ffplayer.team)
        cv.put(COLUMN_PLAYER_NAME, ffplayer.name)
        cv.put(COLUMN_PLAYER_CLUB, ffplayer.club)
        cv.put(COLUMN_PLAYER_PRICE, ffplayer.price)
        cv.put(COLUMN_PLAYER_POSX, ffplayer.posx)
        cv.put(COLUMN_PLAYER_POSY, ffplayer.posy)
        // Every column in cv is overwritten on the single row whose PLAYER_ID equals ffplayer.id.
        val whereClause = "$COLUMN_PLAYER_ID = ${ffplayer.id}"
        val update = db.update(PLAYERS_TABLE, cv, whereClause, null)
        // update returns the count of rows changed, so this is false when no row has this id.
        return update > 0
    }

    /**
     * Team and text replace the stored values on the row with this NOTE_ID, and the result is
     * false when no row has that id.
     */
    fun modifyOneNote(ffnotes: FFNotes): Boolean {
        val db = this.writableDatabase
        val cv = ContentValues()
        cv.put(COLUMN_NOTE_TEAM_ID, ffnotes.team)
        cv.put(COLUMN_NOTE_TEXT, ffnotes.note)
        val whereClause = "$COLUMN_NOTE_ID = ${ffnotes.id}"
        val update = db.update(NOTE_TABLE, cv, whereClause, null)
        return update > 0
    }

    /**
     * All SQL in this class is built from these values, and the tables use the string values
     * rather than the constant names: for example, COLUMN_NOTE_TEXT names the column
     * TEAM_NOTE_TEXT.
     */
    companion object {
        const val MENU_GAMES_TABLE = "MENU_GAMES_TABLE"
        const val COLUMN_GAME_ID = "GAME_ID"
        const val COLUMN_GAME_NAME = "GAME_NAME"

        const val TEAMS_TABLE = "TEAMS_TABLE"
        const val COLUMN_TEAM_ID = "TEAM_ID"
        const val COLUMN_TEAM_NAME = "TEAM_NAME"
        const val COLUMN_TEAM_GAME_NAME = "TEAM_GAME_NAME"

        const val PLAYERS_TABLE = "PLAYERS_TABLE"
        const val COLUMN_PLAYER_ID = "PLAYER_ID"
        const val COLUMN_PLAYER_TEAM_ID = "PLAYER_TEAM_ID"
        const val COLUMN_PLAYER_NAME = "PLAYER_NAME"
        const val COLUMN_PLAYER_CLUB = "PLAYER_CLUB"
        const val COLUMN_PLAYER_PRICE = "PLAYER_PRICE"
        const val COLUMN_PLAYER_POSX = "PLAYER_POSX"
        const val COLUMN_PLAYER_POSY = "PLAYER_POSY"


        const val NOTE_TABLE = "NOTE_TABLE"
        const val COLUMN_NOTE_ID = "NOTE_ID"
        const val COLUMN_NOTE_TEAM_ID = "NOTE_TEAM_ID"
        const val COLUMN_NOTE_TEXT = "TEAM_NOTE_TEXT"
    }
}
