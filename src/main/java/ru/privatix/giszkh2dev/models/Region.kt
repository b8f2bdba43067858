/*
 * Pairs a numeric region code with a name; both can be reassigned.
 */
package ru.privatix.giszkh2dev.models

class Region(var code: Int,
                  var name: String) {
}
