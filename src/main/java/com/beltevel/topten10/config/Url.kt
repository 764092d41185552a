/*
 * Assembles site and API URLs from a fixed scheme, host and "/m" path. Some overloads take a
 * caller-supplied domain in place of the fixed scheme and host.
 */
package com.beltevel.topten10.config

import java.net.URL

class Url {

    companion object {
        const val host: String = "www.shop.example"
        const val path: String = "/m"

        var TEST_DOMAIN_GATE = ""

        fun setTestDomain(domain: String) {
            TEST_DOMAIN_GATE = domain
        }

        const val pre: String = "pre-"
        const val dev: String = "dev-"
        const val stg: String = "stg-"

        const val scheme: String =  "https://"

        fun getWildCardCookieDomain() : String {
            val domain = URL(web());
            val domainArray = domain.host.split(".");
            return ".${domainArray[1]}.${domainArray[2]}";
        }

        fun web() : String {
            return scheme + host + path;
        }

        fun apiHost() : String {
            // Retrofit rejects a base URL that does not end in "/", so the trailing slash is
            // required here.
            return scheme + host + path + "/";
        }

        fun additionalApiHost(): String {
            return "https://gateway.example/"
        }

        fun main() : String {
            return scheme + host + path + "/main"
        }

        fun search() : String {
            // Ends with an open imgFileUrl parameter, and the caller appends the image URL.
            return scheme + host + path + "/search/form/image?imgFileUrl="
        }

        /**
         * domain is used exactly as given, so it must already include its scheme and any path
         * prefix.
         */
        fun search(domain: String) : String {
            return domain + "/search/form/image?imgFileUrl="
        }

        fun searchPage() : String {
            return scheme + host + path + "/" + "search/form/layer"
        }

        fun searchPage(domain: String) : String {
            return domain + "/" + "search/form/layer"
        }

        /**
         * Returns only the path, for example "/m/search/form/layer", with no scheme or host.
         */
        fun searchPagePath() : String {
            return path + "/" + "search/form/layer"
        }

        fun searchResultPagePath() : String {
            return path + "/" + "search/form/result"
        }
    }
}
