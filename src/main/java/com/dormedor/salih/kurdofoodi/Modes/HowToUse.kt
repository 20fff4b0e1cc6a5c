/*
 * Read-only how-to entry model. It holds a title and caption, six numbered title and image URL
 * pairs, like and open counts, and an object id.
 */
package com.dormedor.salih.kurdofoodi.Modes

class HowToUse(
    val title: String,
    val caption: String,
    val titleOne: String,
    val imageUrlOne: String,
    val titleTwo: String,
    val imageUrlTwo: String,
    val titleThree: String,
    val imageUrlThree: String,
    val titleFour: String,
    val imageUrlFour: String,
    val titleFive: String,
    val imageUrlFive: String,
    val titleSix: String,
    val imageUrlSix: String,
    val likeNum: Long,
    val openNum: Long,
    val objectId: String
)
