package com.ralnenix.ogkit.navigation

import common.BaseActivity

/**
 * The legal country screen that the country-switch dialog opens (its neutral button): there the
 * user picks the shop's country. Its content, the country picker (talritro), is not joined yet;
 * until then the screen is empty.
 */
class LegalCountryActivity : BaseActivity()
