/*
 * String keys for database collections and their record fields, grouped by collection.
 */
package com.dormedor.salih.kurdofoodi.Utilities

//-------------------------------------- Database
// foodies
const val  FOODI_REF  = "foodies"
const val CATEGORY = "category"
const val CREATE_AT = "createdAt"
const val LIKE_NUM  = "likeNum"
const val DOWNLOAD_NUM  = "downloadNum"
const val OPEN_NUM  = "openNum"
const val IMAGE_URL  = "imageUrl"
const val CAPTION  = "caption"
const val EXTRA_TXT   = "extra"
/**
 * Unlike the other field keys, these two start with a capital letter, so field names must match
 * this exact case.
 */
const val INGREDIENTS   = "Ingredients"
const val INSTRUCTIONS   = "Instructions"
const val TAG  = "tags"
const val OBJECTID  = "objectId"
const val TITLE  = "title"

// photography
const val  FOODI_PHOTOGRAPHY_REF  = "photography"
/**
 * The six numbered title keys pair by position with the six numbered image URL keys below.
 */
const val TITLE_ONE = "titleOne"
const val TITLE_TWO = "titleTwo"
const val TITLE_THREE = "titleThree"
const val TITLE_FOUR = "titleFour"
const val TITLE_FIVE = "titleFive"
const val TITLE_SIX = "titleSix"
const val IMAGE_URL_ONE  = "imageUrlOne"
const val IMAGE_URL_TWO  = "imageUrlTwo"
const val IMAGE_URL_THREE  = "imageUrlThree"
const val IMAGE_URL_FOUR  = "imageUrlFour"
const val IMAGE_URL_FIVE  = "imageUrlFive"
const val IMAGE_URL_SIX  = "imageUrlSix"
const val PHOTOGRAPHY_URL = "photographyUrl"
 // How to use foodi
const val HOW_TO_USE_REF = "howToUse"
/**
 * These values equal TITLE and CAPTION, so both sets of constants name the same field strings.
 */
const val HOW_TO_USE_TITLE = "title"
const val HOW_TO_USE_CAPTION = "caption"

// tandrusti
const val TANDRUSTI_REF = "tandrusti"
