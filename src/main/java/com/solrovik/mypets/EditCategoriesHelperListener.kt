/*
 * Two callbacks from a categories helper: when categories have loaded, and when a new category
 * should be shown.
 */
package com.solrovik.mypets

interface EditCategoriesHelperListener {
	 fun categoriesLoadedForList()
	 fun refreshCategoriesList(newCategory:String)
}
