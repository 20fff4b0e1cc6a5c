/*
 * Read-only photo model: image URL, tags, like, open and download counts, object id.
 */
package com.dormedor.salih.kurdofoodi.Modes

class Photography(
    val imageUrl: String,
    val tags: String,
    val likeNum: Long,
    val openNum: Long,
    val downloadNum: Long,
    val objectId: String
)
