/*
 * Keeps a local SQLite store of four tables (menu games, teams, players and notes) and maps rows
 * to and from the model objects. Players and notes point to a team through an integer team-id
 * column, while a team records its game by name text; the schema declares no foreign keys, so
 * deleting a row never touches rows in other tables. The add methods insert one object's fields,
 * the get methods read a whole table by column position, and the delete and modify methods match
 * rows by id or name. Read and delete methods close the database after use; add and modify methods
 * leave it open.
 */
package com.DalreZo.FantasySportsPlanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper2 extends SQLiteOpenHelper {

    //DataBase Name
    private static final String DATABASE_NAME = "gamenames.db";

    //Database Version
    private static final int DATABASE_VERSION = 1;

    //Table Name
    public static final String MENU_GAMES_TABLE = "MENU_GAMES_TABLE";
    public static final String COLUMN_GAME_NAME = "GAME_NAME";
    public static final String COLUMN_GAME_ID = "GAME_ID";

    //Table Name
    public static final String TEAMS_TABLE = "TEAMS_TABLE";
    public static final String COLUMN_TEAM_NAME = "TEAM_NAME";
    /**
     * Holds the game's name text rather than a GAME_ID, so a team stays linked to any game row
     * carrying that name.
     */
    public static final String COLUMN_TEAM_GAME_NAME = "TEAM_GAME_NAME";
    public static final String COLUMN_TEAM_ID = "TEAM_ID";



    public static final String PLAYERS_TABLE = "PLAYERS_TABLE";
    public static final String COLUMN_PLAYER_NAME = "PLAYER_NAME";
    public static final String COLUMN_PLAYER_CLUB = "PLAYER_CLUB";
    public static final String COLUMN_PLAYER_PRICE = "PLAYER_PRICE";
    /**
     * Stores the TEAM_ID of the owning team; getPlayers reads it back from column 1.
     */
    public static final String COLUMN_PLAYER_TEAM_ID = "PLAYER_TEAM_ID";
    public static final String COLUMN_PLAYER_ID = "PLAYER_ID";
    /**
     * Pitch coordinates are kept as REAL and read back as float in getPlayers.
     */
    public static final String COLUMN_PLAYER_POSX = "PLAYER_POSX";
    public static final String COLUMN_PLAYER_POSY = "PLAYER_POSY";

    public static final String NOTE_TABLE = "NOTE_TABLE";
    public static final String COLUMN_NOTE_ID = "NOTE_ID";
    /**
     * Stores the TEAM_ID the note belongs to, in the same way as PLAYER_TEAM_ID.
     */
    public static final String COLUMN_NOTE_TEAM_ID = "NOTE_TEAM_ID";
    public static final String COLUMN_NOTE_TEXT = "TEAM_NOTE_TEXT";

    public DataBaseHelper2(Context context) {

        // Passing a null cursor factory gives default cursors; onCreate runs the first time a
        // database is opened and no gamenames.db file exists yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a stale team id held
        // by a player or note can never match a newer team.
        String CreateMenuGamesTable = "CREATE TABLE " + MENU_GAMES_TABLE + " (" + COLUMN_GAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GAME_NAME + " TEXT)";
        db.execSQL(CreateMenuGamesTable);

        String CreateTeamsTable = "CREATE TABLE " + TEAMS_TABLE + " (" + COLUMN_TEAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_TEAM_NAME + " TEXT, " + COLUMN_TEAM_GAME_NAME + " TEXT)";
        db.execSQL(CreateTeamsTable);

        // The column order here fixes the cursor indexes used in getPlayers: 0 id, 1 team id, 2
        // name, 3 club, 4 price, 5 posx, 6 posy.
        String CreatePlayersTable = "CREATE TABLE " + PLAYERS_TABLE + " (" + COLUMN_PLAYER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PLAYER_TEAM_ID + " INTEGER, " + COLUMN_PLAYER_NAME + " TEXT, " + COLUMN_PLAYER_CLUB + " TEXT, " +  COLUMN_PLAYER_PRICE + " REAL, " + COLUMN_PLAYER_POSX + " REAL, " + COLUMN_PLAYER_POSY + " REAL)";
        db.execSQL(CreatePlayersTable);

        String CreateNoteTable = "CREATE TABLE " + NOTE_TABLE + " (" + COLUMN_NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NOTE_TEAM_ID + " INTEGER, " + COLUMN_NOTE_TEXT + " TEXT)";
        db.execSQL(CreateNoteTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only the name is written; SQLite assigns GAME_ID, so any id already set on the object is not
     * stored.
     */
    public boolean addOne(FantasyFootballMenuGame thisGame) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_GAME_NAME, thisGame.getName());

        long insert = db.insert(MENU_GAMES_TABLE, null, cv);

        // insert returns the new row id, or -1 when the insert fails, so true means exactly one
        // row was added.
        return insert != -1;
    }

    public boolean addOneTeam(FFTeam thisTeam) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_TEAM_NAME, thisTeam.getName());
        cv.put(COLUMN_TEAM_GAME_NAME, thisTeam.getGame());

        long insert = db.insert(TEAMS_TABLE, null, cv);

        return insert != -1;
    }

    public boolean addOnePlayer(FFPlayer thisPlayer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        // The player's team reference goes in as an integer id, which must match a TEAM_ID for
        // getTeams and getPlayers results to line up.
        cv.put(COLUMN_PLAYER_TEAM_ID, thisPlayer.getTeam());
        cv.put(COLUMN_PLAYER_NAME, thisPlayer.getName());
        cv.put(COLUMN_PLAYER_CLUB, thisPlayer.getClub());
        cv.put(COLUMN_PLAYER_PRICE, thisPlayer.getPrice());
        cv.put(COLUMN_PLAYER_POSX, thisPlayer.getPosx());
        cv.put(COLUMN_PLAYER_POSY, thisPlayer.getPosy());

        long insert = db.insert(PLAYERS_TABLE, null, cv);

        return insert != -1;

    }

    /**
     * The note's own id is not written; NOTE_ID comes from AUTOINCREMENT and is needed later by
     * modifyOneNote.
     */
    public boolean addOneNote(FFNotes thisNote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NOTE_TEAM_ID, thisNote.getTeam());
        cv.put(COLUMN_NOTE_TEXT, thisNote.getNote());

        long insert = db.insert(NOTE_TABLE, null, cv);

        return insert != -1;
    }

    public List<FantasyFootballMenuGame> getGames() {
        List<FantasyFootballMenuGame> returnList = new ArrayList<>();

        // get data from the database
        String queryString = "SELECT * FROM " + MENU_GAMES_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                // SELECT * returns columns in the order declared in onCreate, so index 0 is
                // GAME_ID and index 1 is GAME_NAME.
                int gameID = cursor.getInt(0);
                String gameName = cursor.getString(1);

                FantasyFootballMenuGame newGame = new FantasyFootballMenuGame(gameID, gameName);
                returnList.add(newGame);

            } while(cursor.moveToNext());
        }

        // close
        cursor.close();
        // The cursor is closed before the database, since reading from it needs the connection
        // open.
        db.close();
        return returnList;
    }

    public List<FFTeam> getTeams() {
        List<FFTeam> returnList = new ArrayList<>();

        // get data from the database
        String queryString = "SELECT * FROM " + TEAMS_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                int teamID = cursor.getInt(0);
                String teamName = cursor.getString(1);
                // Column 2 is TEAM_GAME_NAME, the text used to tie a team to its game.
                String teamGameName = cursor.getString(2);

               FFTeam newTeam = new FFTeam(teamID, teamName, teamGameName);
                returnList.add(newTeam);

            } while(cursor.moveToNext());
        }

        // close
        cursor.close();
        db.close();
        return returnList;
    }

    public List<FFNotes> getNotes() {
        List<FFNotes> returnList = new ArrayList<>();

        // get data from the database
        String queryString = "SELECT * FROM " + NOTE_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 0 is NOTE_ID and column 1 is NOTE_TEAM_ID.
                int noteID = cursor.getInt(0);
                // Column 2, read next, is the note text.
                int noteTeamID = cursor.getInt(1);
                String teamNoteText = cursor.getString(2);


                FFNotes newNote = new FFNotes(noteID, noteTeamID, teamNoteText);
                returnList.add(newNote);

            } while(cursor.moveToNext());
        }

        // close
        cursor.close();
        db.close();

        return returnList;
    }

    public List<FFPlayer> getPlayers() {
        List<FFPlayer> returnList = new ArrayList<>();

        // get data from the database
        String queryString = "SELECT * FROM " + PLAYERS_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(queryString, null);

        if (cursor.moveToFirst()) {
            do {
                int playerID = cursor.getInt(0);
                int playerTeam = cursor.getInt(1);
                String playerName = cursor.getString(2);
                String playerClub = cursor.getString(3);
                // getFloat narrows the stored REAL to float before boxing, so each value comes
                // back at float precision whatever was stored.
                Float playerPrice = cursor.getFloat(4);
                Float playerPosX = cursor.getFloat(5);
                Float playerPosY = cursor.getFloat(6);


                // Arguments follow the same order as the columns read above, with id first and
                // team id second.
                FFPlayer newPlayer = new FFPlayer(playerID, playerTeam, playerName, playerClub, playerPrice, playerPosX, playerPosY);
                returnList.add(newPlayer);

            } while(cursor.moveToNext());
        }
        // close
        cursor.close();
        db.close();
        return returnList;
    }

    public boolean deleteOne(FantasyFootballMenuGame thisGame) {
        SQLiteDatabase db = this.getWritableDatabase();

        // the name is bound as an argument so quotes in it cannot alter the statement
        int delete = db.delete(MENU_GAMES_TABLE, COLUMN_GAME_NAME + "=?"
                , new String[]{String.valueOf(thisGame.getName())});

        db.close();

        return delete > 0;
    }

    public boolean deleteOneTeam(FFTeam thisTeam) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is quoted as text, but SQLite applies the INTEGER affinity of TEAM_ID to it, so
        // '5' still matches the team whose id is 5.
        int delete = db.delete(TEAMS_TABLE, COLUMN_TEAM_ID + "='" + thisTeam.getId() + "'"
                , null);


        db.close();

        return delete > 0;
    }

    public boolean deleteOnePlayer(int playerID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns false when no player has this id, since delete then reports zero rows.
        int delete = db.delete(PLAYERS_TABLE, COLUMN_PLAYER_ID + "='" + playerID + "'"
                , null);

        db.close();

        return delete > 0;
    }

    public boolean modifyOnePlayer(FFPlayer thisPlayer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_PLAYER_TEAM_ID, thisPlayer.getTeam());
        cv.put(COLUMN_PLAYER_NAME, thisPlayer.getName());
        cv.put(COLUMN_PLAYER_CLUB, thisPlayer.getClub());
        cv.put(COLUMN_PLAYER_PRICE, thisPlayer.getPrice());
        cv.put(COLUMN_PLAYER_POSX, thisPlayer.getPosx());
        cv.put(COLUMN_PLAYER_POSY, thisPlayer.getPosy());

        // Every column except PLAYER_ID is overwritten from the object, and the row is picked by
        // its id; a missing id updates zero rows and gives false.
        long update = db.update(PLAYERS_TABLE, cv, COLUMN_PLAYER_ID + " = " + thisPlayer.getId(), null);

        return update > 0;
    }

    public boolean modifyOneNote(FFNotes thisNote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NOTE_TEAM_ID, thisNote.getTeam());
        cv.put(COLUMN_NOTE_TEXT, thisNote.getNote());

        // Works like modifyOnePlayer: the note's team id and text replace the stored ones for the
        // row whose NOTE_ID equals getId().
        long update = db.update(NOTE_TABLE, cv, COLUMN_NOTE_ID + " = " + thisNote.getId(), null);

        return update > 0;
    }
}
