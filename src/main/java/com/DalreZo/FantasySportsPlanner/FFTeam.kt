package com.DalreZo.FantasySportsPlanner

/**
 * A team; game holds the name of the game it belongs to.
 */
class FFTeam(var id: Int = 0, var name: String? = null, var game: String? = null)
