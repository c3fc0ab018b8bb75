/*
 * Supplies the contact address that the TranslateActivity base uses for translators.
 */
package com.evribex;

import unnamed.TranslateActivity;

public class TranslateThisAppActivity extends TranslateActivity
{
	@Override
	protected String getTranslatorEmail() {
		return "translator@mail.example";
	}
}
