// Stand-in for the engagement SDK's event properties: holds the JSON it is given.
package com.braze.models.outgoing

import org.json.JSONObject

class BrazeProperties(val json: JSONObject?)
