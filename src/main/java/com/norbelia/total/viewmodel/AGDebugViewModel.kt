/*
 * Defines a view model that stores the given DebugRepository and declares no members of its own.
 */
package com.norbelia.total.viewmodel

import base.BaseViewModel
import repository.DebugRepository

class AGDebugViewModel(private val mRepository: DebugRepository) : BaseViewModel() {
}
