/*
 * Declares no members; ItemDelegateManager stores delegates of this type.
 */
package app.ui.adapter

interface ItemViewDelegate<T>
