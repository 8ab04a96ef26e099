/*
 * Declares no members; the final class has only its implicit constructor.
 */
package com.brisaren.popup;

public final class PopupConstants
{
}
