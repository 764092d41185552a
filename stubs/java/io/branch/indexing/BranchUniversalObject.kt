// Stand-in for the deep-link service's content object: holds its metadata under the name the app sets.
package io.branch.indexing

import io.branch.referral.util.ContentMetadata

class BranchUniversalObject {
    var metadata_ = ContentMetadata()
}
