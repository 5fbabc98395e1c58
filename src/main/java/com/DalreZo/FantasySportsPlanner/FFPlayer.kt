/*
 * Holds one player row in mutable fields that DataBaseHelper writes and reads column by column.
 * The id is not written on insert, so SQLite assigns it.
 */
package com.DalreZo.FantasySportsPlanner

class FFPlayer(var id: Int = 0, var team: Int? = 0, var name: String? = null, var club: String? = null,
               var price: Float? = null, var posx: Float? = null, var posy: Float? = null) {

    override fun toString(): String {
        return ("FFPlayer{" +
                "id=" + id +
                ", team=\'" + team + '\'' +
                ", name=\'" + name + '\'' +
                ", club=\'" + club + '\'' +
                ", price=\'" + price + '\'' +
                ", posx=\'" + posx + '\'' +
                ", posy=\'" + posy + '\'' +
                '}')
    }

}
