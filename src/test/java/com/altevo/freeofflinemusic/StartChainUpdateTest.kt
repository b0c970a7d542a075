package com.altevo.freeofflinemusic

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.core.CoreSingletons
import com.altevo.freeofflinemusic.uionline.waitFor
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServerProcess
import java.io.File
import java.nio.file.Paths

/** The start chain with the stand-in server's app info naming a newer version (2) than the installed one (1). */
@RunWith(RobolectricTestRunner::class)
class StartChainUpdateTest {
    companion object {
        private lateinit var server: StubServerProcess

        /** The server's own settings and data, copied under target/ with its app info's versioncode raised to 2. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val root = Paths.get("target/stub-root-update")
            val files = listOf("src/main/assets/settings.json", "stubs/server/data/catalogue.json", "stubs/server/data/ads.json")
            for (name in files) {
                root.resolve(name).toFile().apply { parentFile.mkdirs() }
                    .writeText(File(name).readText().replace("\"versioncode\": 1", "\"versioncode\": 2"))
            }
            server = StubServerProcess.start(root)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.close()
    }

    @After
    fun reset() = CoreSingletons.reset()

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        val main = StartApp.follow(StartApp.acceptPrivacy(StartApp.follow(StartApp.launch()))) as AppCompatActivity
        waitFor("the update dialog") {
            (main.supportFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment?)?.dialog?.isShowing == true
        }
    }
}
