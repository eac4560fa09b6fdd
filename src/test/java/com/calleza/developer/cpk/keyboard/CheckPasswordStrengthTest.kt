/*
 * Checks the level getPasswordStrength gives for each mix of lower case, upper case, digits and
 * symbols.
 */
package com.calleza.developer.cpk.keyboard

import org.junit.Assert.assertEquals
import org.junit.Test

class CheckPasswordStrengthTest {

    @Test
    fun levelFollowsTheKindsOfCharactersUsed() {
        // Single kinds score 1 to 4, pairs 5 to 10, triples 11 to 14 and all four 15; for example
        // "a1" mixes lower case and digits, giving 6.
        val levels = mapOf(
            "" to 0, "abc" to 1, "ABC" to 2, "123" to 3, "#!" to 4, "aB" to 5, "a1" to 6, "a#" to 7,
            "A1" to 8, "A#" to 9, "1#" to 10, "aB1" to 11, "aB#" to 12, "a1#" to 13, "A1#" to 14, "aB1#" to 15
        )
        levels.forEach { (password, level) ->
            assertEquals(password, level, CheckPasswordStrength.getPasswordStrength(password))
        }
    }
}
