/*
 * Read-only meal model holding text fields, an image URL, like and open counts and an object id.
 */
package com.dormedor.salih.kurdofoodi.Modes

class Meals(
    val title: String,
    val catogary: String,
    val imageUrl: String,
    val ingredients: String,
    val instructions: String,
    val extra: String,
    val likeNum: Long,
    val openNum: Long,
    val objectId: String
)
