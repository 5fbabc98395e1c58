/*
 * Holds one saved game's row id and name, both set once by the constructor; getName returns the
 * name.
 */
package com.DalreZo.FantasySportsPlanner;

/**
 * A saved game as listed in the drawer: its row id and its name.
 */
public class FantasyFootballMenuGame {

    private int id;
    private String name;

    public FantasyFootballMenuGame(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
