/*
 * Contract with one method that takes no arguments and returns nothing; each implementer defines
 * what it does.
 */
package com.selredex.mobile.ess.util.view

interface ViewsInjector {

    fun injectViewsImplementation()

}
