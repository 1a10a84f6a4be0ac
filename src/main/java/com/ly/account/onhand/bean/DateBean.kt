/*
 * Typed ArrayList of DateBeanItem; every override only calls the ArrayList version, so it behaves
 * like a plain list.
 */
package com.ly.account.onhand.bean

class DateBean : java.util.ArrayList<DateBeanItem>(){
    public override fun contains(element: DateBeanItem): Boolean {
        return super.contains(element)
    }

    override val size: kotlin.Int
        get() = super.size

    public override fun indexOf(element: DateBeanItem): kotlin.Int {
        return super.indexOf(element)
    }

    public override fun lastIndexOf(element: DateBeanItem): kotlin.Int {
        return super.lastIndexOf(element)
    }

    /**
     * Matches by data-class equality, removing the first equal item; false if none.
     */
    public override fun remove(element: DateBeanItem): kotlin.Boolean {
        return super.remove(element)
    }

    public override fun removeAt(index: kotlin.Int): DateBeanItem {
        return super.removeAt(index)
    }
}
