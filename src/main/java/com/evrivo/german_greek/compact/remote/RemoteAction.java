/*
 * Request names appended to the package prefix to form accepted actions.
 */
package com.evrivo.german_greek.compact.remote;

enum RemoteAction
{

 GET_INFO,

 GET_ALL_INFO,

 GET_ARTICLE,

 GET_ARTICLE_NAME,

 FIND_ARTICLES;
}
