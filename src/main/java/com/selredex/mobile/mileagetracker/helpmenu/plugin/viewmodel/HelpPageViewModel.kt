/*
 * Holds the paging state for a help screen as Compose state, so readers recompose when the index
 * or the button flags change. updateTotalPageNum should be given the page count before paging,
 * because both button handlers derive the enabled flags from totalPageNum.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HelpPageViewModel@Inject constructor(private val clearSessionUseCase: ClearSessionUseCase) :
    ViewModel() {

    var pageIndex by mutableStateOf(0)
        private set

    var totalPageNum by mutableStateOf(0)
        private set

    var buttonPreviousEnabled by mutableStateOf(false)
        private set

    var buttonNextEnabled by mutableStateOf(true)
        private set

    fun updateTotalPageNum(pageNum: Int) {
        totalPageNum = pageNum
    }

    fun nextButtonClicked() {
        if (pageIndex < totalPageNum)  {
            pageIndex++
        }
        buttonPreviousEnabled = pageIndex != 0
        // Next stays enabled only while a later page exists. With 3 pages, moving to index 2 gives
        // 2 + 1 < 3, which is false.
        buttonNextEnabled = pageIndex + 1 < totalPageNum
    }

    fun prevButtonClicked() {
        if (pageIndex > 0) {
            pageIndex--
        }
        buttonPreviousEnabled = pageIndex != 0
        buttonNextEnabled = pageIndex + 1 < totalPageNum
    }

    fun clearSession() {
        clearSessionUseCase.clearSession()
    }
}
