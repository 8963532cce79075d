package com.ralnenix.ogkit.gallery
