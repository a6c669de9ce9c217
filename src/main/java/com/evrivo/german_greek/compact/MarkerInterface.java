/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.evrivo.german_greek.compact;

interface MarkerInterface {
}
