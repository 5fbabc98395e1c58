package com.DalreZo.FantasySportsPlanner

/**
 * A team's note; team holds the id of the team it belongs to.
 */
class FFNotes(var id: Int = 0, var team: Int? = null, var note: String? = null)
