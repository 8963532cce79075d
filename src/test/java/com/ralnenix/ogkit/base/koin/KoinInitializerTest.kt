/*
 * Checks that KoinInitializer.getModules orders module contributors by their declared dependencies
 * and reports those that can never load. Each contributor stores the module it creates in a map
 * under its runtime class, so the result can be compared by identity with the expected order.
 */
package com.ralnenix.ogkit.base.koin

import app.module.FeatureModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.module.Module

class KoinInitializerTest {

    /**
     * Inner classes write here, keyed by the concrete contributor class.
     */
    private val modules = mutableMapOf<Class<*>, Module>()

    private open inner class Contributor(private vararg val needs: Class<out FeatureModule>) : FeatureModule {
        // javaClass is the runtime subclass, such as A or B, not Contributor.
        override fun createDefaultItem() = Module().also { modules[javaClass] = it }
        override fun dependencies() = needs.toList()
    }

    private inner class A : Contributor()
    private inner class B : Contributor(A::class.java)
    private inner class C : Contributor(B::class.java, A::class.java)
    private inner class Loop : Contributor(Loop::class.java)

    @Test
    fun takesContributorsInDependencyRounds() {
        /**
         * Given in reverse order: A needs nothing, B needs A, and C needs B and A, so the only
         * valid order is A, B, C.
         */
        val result = KoinInitializer().getModules(sequenceOf(C(), B(), A()))
        assertEquals(listOf(A::class.java, B::class.java, C::class.java).map { modules[it] }, result)
    }

    @Test
    fun throwsNamingContributorsWhoseDependenciesNeverLoad() {
        val error = assertThrows(IllegalStateException::class.java) {
            // A loads, but Loop depends on itself, so it can never load.
            KoinInitializer().getModules(sequenceOf(A(), Loop()))
        }
        assertTrue(error.message!!.endsWith("cyclic dependency: Loop"))
    }
}
