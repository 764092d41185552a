/*
 * Lets the user choose the server domain before entering MainActivity. Each of the four buttons
 * stores a base URL with Url.setTestDomain, forwards any "uri" extra this activity was started
 * with, starts MainActivity and then finishes. The domain is always set before MainActivity is
 * launched.
 */
package com.beltevel.topten10.ui.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltevel.topten10.config.FixedDensityContextWrapper
import com.beltevel.topten10.config.Url
import com.beltevel.topten10.databinding.ActivityTestDomainGateBinding
import com.beltevel.topten10.ui.main.MainActivity
import androidx.appcompat.app.AppCompatActivity

class TestDomainGateActivity : AppCompatActivity() {

    private val binding by lazy { ActivityTestDomainGateBinding.inflate(layoutInflater) }

    /**
     * Every context this activity uses comes from FixedDensityContextWrapper wrapping the base.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(FixedDensityContextWrapper(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)

        binding.btTest.setOnClickListener {
            // Here intent is still the launching intent; the local val below shadows it for the
            // rest of the block. A missing extra becomes "" so the check below skips it.
            val deepLinkUri = intent.getStringExtra("uri") ?: ""

            val intent= Intent(this, MainActivity::class.java)

            // Only a non-empty deep link is forwarded; otherwise MainActivity gets no "uri" extra.
            if(deepLinkUri.isNotEmpty())
                intent.putExtra("uri",deepLinkUri)

            // Ensures a trailing slash: "abc" becomes "abc/" and "abc/" stays unchanged. An empty
            // field gives "/", since takeLast(1) of "" is "".
            val url = if(binding.etTest.text.toString().takeLast(1) == "/")
                            binding.etTest.text.toString()
                        else
                            binding.etTest.text.toString() + "/"
            Url.setTestDomain(url)
            startActivity(intent)

            // Finishing removes this screen, so going back from MainActivity does not return here.
            finish()
        }
        binding.btDev.setOnClickListener {
            val deepLinkUri = intent.getStringExtra("uri") ?: ""

            val intent= Intent(this, MainActivity::class.java)

            if(deepLinkUri.isNotEmpty())
                intent.putExtra("uri",deepLinkUri)

            // Fixed domains already end in a slash, the same form the typed input is normalised
            // to.
            val url = "https://dev-store.example/m/"
            Url.setTestDomain(url)
            startActivity(intent)

            finish()
        }
        binding.btPre.setOnClickListener {
            val deepLinkUri = intent.getStringExtra("uri") ?: ""

            val intent= Intent(this, MainActivity::class.java)

            if(deepLinkUri.isNotEmpty())
                intent.putExtra("uri",deepLinkUri)

            val url = "https://pre-store.example/m/"
            Url.setTestDomain(url)
            startActivity(intent)

            finish()
        }
        binding.btReal.setOnClickListener {
            val deepLinkUri = intent.getStringExtra("uri") ?: ""

            val intent= Intent(this, MainActivity::class.java)

            if(deepLinkUri.isNotEmpty())
                intent.putExtra("uri",deepLinkUri)

            val url = "https://store.example/m/"
            Url.setTestDomain(url)
            startActivity(intent)

            finish()
        }
    }

}
