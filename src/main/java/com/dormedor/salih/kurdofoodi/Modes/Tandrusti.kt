/*
 * Read-only model holding a title, image URL, caption and object id.
 */
package com.dormedor.salih.kurdofoodi.Modes

class Tandrusti(val title: String, val imageUrl: String, val caption: String, val objectId: String) {
}
