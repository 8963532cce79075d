/*
 * Reads attributes of an Android vector XML resource and gathers in configChanges the union of the
 * changing-configuration flags of every TypedArray it reads or obtains. Each reader returns its
 * value unchanged and only then merges the array's flags. After parsing, the accumulated flags
 * show which configuration changes affect the result.
 */
package vector.xml

import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils

/**
 * Wrapper around [XmlPullParser] that provides APIs for parsing an Android-flavored Vector xml.
 */
internal class VectorParser(parser: XmlResourceParser) {
    val parser: XmlPullParser = parser
    /**
     * Bit set built only by OR-ing flags; nothing in this class clears it.
     */
    var configChanges = 0

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$configChanges)"
    }

    override fun equals(other: Any?): Boolean =
        other is VectorParser &&
            parser == other.parser &&
            configChanges == other.configChanges

    override fun hashCode(): Int =
        parser.hashCode() * 31 + configChanges.hashCode()

    /** @see android.content.res.TypedArray.getFloat */
    fun readFloat(array: TypedArray, name: String, index: Int, default: Float): Float {
        return TypedArrayUtils.getNamedFloat(array, parser, name, index, default).also { addConfigChanges(array.changingConfigurations) }
    }

    /** @see android.content.res.TypedArray.getInt */
    fun readInt(array: TypedArray, name: String, index: Int, default: Int): Int {
        return TypedArrayUtils.getNamedInt(array, parser, name, index, default).also { addConfigChanges(array.changingConfigurations) }
    }

    /** @see android.content.res.TypedArray.getString */
    fun readString(array: TypedArray, index: Int): String? {
        // Unlike the float and int readers, this reads by index alone, with no name lookup through
        // the parser.
        return array.getString(index).also { addConfigChanges(array.changingConfigurations) }
    }

    fun readBrush(
        array: TypedArray,
        theme: Resources.Theme?,
        name: String,
        index: Int
    ): ComplexColorCompat {
        // The default 0 leaves a missing attribute with color 0 and no shader, which toBrush turns
        // into no brush.
        return TypedArrayUtils.getNamedComplexColor(
            array,
            parser,
            theme,
            name,
            index,
            0
        ).also { addConfigChanges(array.changingConfigurations) }
    }

    fun obtainAttributes(
        res: Resources,
        theme: Resources.Theme?,
        set: AttributeSet,
        attrs: IntArray
    ): TypedArray {
        return TypedArrayUtils.obtainAttributes(res, theme, set, attrs).also { addConfigChanges(it.changingConfigurations) }
    }

    /**
     * OR ignores repeats: 0x1 then 0x4 gives 0x5, and adding 0x4 again keeps 0x5.
     */
    fun addConfigChanges(config: Int) {
        configChanges = config or configChanges
    }
}
