/*
 * Open view model over BaseViewModel with nothing of its own.
 */
package com.norbelia.total.viewmodel

import base.BaseViewModel

open class AGViewModel : BaseViewModel()
