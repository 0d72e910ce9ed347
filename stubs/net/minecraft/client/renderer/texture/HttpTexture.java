// Stand-in for the game's HttpTexture: a skin or cape fetched from a URL with the JDK's HTTP
// client into its cache file on load, or read from that file when it is already there; until
// then the fallback location stands for it.
package net.minecraft.client.renderer.texture;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class HttpTexture extends AbstractTexture {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpTexture.class);
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    @Nullable
    private final File file;
    private final String urlString;
    private final ResourceLocation fallback;
    @Nullable
    private final Runnable onDownloaded;
    private byte[] image;

    /** processLegacySkin: converting an old 64x32 skin is drawing work, not done here; the file keeps the bytes downloaded. */
    public HttpTexture(@Nullable File file, String urlString, ResourceLocation fallback, boolean processLegacySkin, @Nullable Runnable onDownloaded) {
        this.file = file;
        this.urlString = urlString;
        this.fallback = fallback;
        this.onDownloaded = onDownloaded;
    }

    /** Reads the cache file, or downloads the URL (a 2xx answer) and writes it there; a failed download leaves the fallback. */
    @Override
    public void load(ResourceManager resourceManager) throws IOException {
        if (file != null && file.isFile()) {
            image = Files.readAllBytes(file.toPath());
            return;
        }
        try {
            // Blocks the calling thread, up to the 10 s connect and 30 s request timeouts; the
            // game's HttpTexture downloads off-thread, so its load returns at once.
            HttpRequest request = HttpRequest.newBuilder(uri()).timeout(Duration.ofSeconds(30)).GET().build();
            HttpResponse<byte[]> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() / 100 != 2) {
                LOGGER.warn("Couldn't download http texture {}: status {}", urlString, response.statusCode());
                return;
            }
            image = response.body();
        } catch (IllegalArgumentException | IOException | URISyntaxException e) {
            LOGGER.warn("Couldn't download http texture {}", urlString, e);
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (file != null) {
            File parent = file.getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }
            Files.write(file.toPath(), image);
        }
        if (onDownloaded != null) {
            onDownloaded.run();
        }
    }

    /** The URL as a URI, characters not allowed there (such as spaces) quoted. */
    private URI uri() throws MalformedURLException, URISyntaxException {
        URL url = new URL(urlString);
        return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
    }

    /** Whether the image has been read from the cache or downloaded. */
    public boolean isLoaded() {
        return image != null;
    }

    /** The location drawn while the image is not loaded. */
    public ResourceLocation getFallback() {
        return fallback;
    }
}
