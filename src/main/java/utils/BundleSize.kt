package utils

import android.os.Bundle
import app.dump.BundleDumper

/** The size in bytes this bundle takes in a parcel. */
fun Bundle.measureBundle(): Int = BundleDumper.measureBundle(this)
