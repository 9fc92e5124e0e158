/*
 * Serves the OEX plugin's HTTP routes: three answer with JSON and one streams a previously
 * generated XML file back to the client. The export route locks the caller's session and builds a
 * filtered copy of the project with replaced addresses. It writes the requested OEX XML (merged
 * from a Velocity template, then re-parsed and rewritten with dom4j), OBX and PDF files into a
 * per-session temporary folder, optionally copies them to a configured storage folder, and zips
 * them. It answers with client-accessible URLs. One Jackson mapper and one Velocity engine with
 * its tool context are built per handler and shared by all requests. Failures are turned into
 * ApiException with status 400, 422 or 500.
 */
package egr.eai.ws.plugins.oex.http;

import com.sun.net.httpserver.Headers;

import egr.asotils.http.exception.ApiException;
import egr.asotils.http.exception.InternalServerErrorException;
import egr.asotils.http.exception.NotFoundException;
import egr.asotils.http.handler.RouteHandler;
import egr.eai.basket.IArticleItem;
import egr.eai.basket.IBasket;
import egr.eai.basket.IBasketItem;
import egr.eai.basket.IBasketView;
import egr.eai.basket.IBasketViewItem;
import egr.eai.basket.InconsistentStateException;
import egr.eai.basket.UnknownItemIdException;
import egr.eai.basket.pricing.ICalculationLine;
import egr.eai.basket.pricing.IDocumentCalculation;
import egr.eai.exceptions.ArgumentException;
import egr.eai.exceptions.EAIException;
import egr.eai.exceptions.FeatureNotEnabledException;
import egr.eai.exceptions.OperationNotSupportedException;
import egr.eai.exceptions.ReadOnlyPropertyException;
import egr.eai.fw.ServiceNotSupportedException;
import egr.eai.fw.fscache.FileCacheException;
import egr.eai.ofml.OFMLException;
import egr.eai.project.IProject;
import egr.eai.project.IProjectManager;
import egr.eai.project.IProjectSettings;
import egr.eai.project.ProjectException;
import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.IAddress;
import egr.eai.server.IHttpExchange;
import egr.eai.server.IServerSession;
import egr.eai.server.ISessionContext;
import egr.eai.server.LockedSession;
import egr.eai.server.ServerBase;
import egr.eai.server.SessionResumeException;
import egr.eai.server.UnknownSessionException;
import egr.eai.util.Funcs;
import egr.eai.ws.plugins.OEXPlugin;
import egr.eai.ws.plugins.commons.exceptions.ViewNotFoundException;
import egr.eai.ws.plugins.commons.exports.ExportPlugin;
import egr.eai.ws.plugins.commons.exports.Exporters;
import egr.eai.ws.plugins.commons.exports.ProjectFactory;
import egr.eai.ws.plugins.commons.exports.utils.PathManager;
import egr.eai.ws.plugins.oex.ArticleFilter;
import egr.eai.ws.plugins.oex.DocumentType;
import egr.eai.ws.plugins.oex.Manufacturer;
import egr.eai.ws.plugins.oex.OEXHelper;
import egr.eai.ws.plugins.oex.OEXVersion;
import egr.eai.ws.plugins.oex.calc.CalculationSetup;
import egr.eai.ws.plugins.oex.model.OEXStatsEvent;
import egr.eai.ws.plugins.oex.model.ProjectData;
import egr.eai.ws.plugins.oex.model.addr.RAddress;
import egr.eai.ws.plugins.oex.utils.OEXUtils;
import egr.eai.ws.plugins.reporter.ReportRequest;
import egr.eai.ws.plugins.reporter.ReporterException;
import egr.generic.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.apache.velocity.tools.ToolContext;
import org.apache.velocity.tools.ToolManager;
import org.apache.velocity.tools.config.EasyFactoryConfiguration;
import org.apache.velocity.tools.generic.CollectionTool;
import org.apache.velocity.tools.generic.MathTool;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

import tools.jackson.databind.DeserializationFeature;
import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.json.JsonMapper;
import tools.jackson.module.jaxb.JaxbAnnotationModule;

public class RequestHandler extends RouteHandler<OEXPlugin> {

    /**
     * Used both to parse request bodies and to write every JSON response. Unknown JSON properties
     * are ignored, so clients may send extra fields, and JAXB annotations on the model classes are
     * honoured for property naming.
     */
    private final ObjectMapper objectMapper = JsonMapper.builder()
            .addModule( new JaxbAnnotationModule() )
            .configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false )
            .build();

    /**
     * Field initializers run in textual order, so this engine exists before the next line passes
     * it to initToolContext; swapping the two lines would hand that method a null engine.
     */
    private final VelocityEngine velocityEngine = initVelocity();
    private final ToolContext toolContext = initToolContext( this.velocityEngine );

    public RequestHandler(OEXPlugin plugin) {
        super( plugin );
    }

    /**
     * The last route's three regex groups are passed in order as sessionId, path and filename. The
     * first two allow only word characters, hyphens and whitespace, and the third lazily matches
     * anything ending in ".xml".
     */
    @Override
    protected void setupRoutes() {
        addRoute( Method.POST, "export", (exchange, arguments) -> oexExport( exchange ) );
        addRoute( Method.GET, "config.json", (exchange, arguments) -> getOEXConfig( exchange ) );
        addRoute( Method.POST, "export/manufacturers.json", (exchange, arguments) -> getManufacturers( exchange ) );
        addRoute( Method.GET, "oexexports/([\\w\\-\\s]+)/([\\w\\-\\s]+)/(.+?\\.xml)",
                (exchange, arguments) -> getOEXFile( exchange, arguments.get( 0 ), arguments.get( 1 ), arguments.get( 2 ) ) );
    }

    /**
     * Lists the distinct manufacturers of the articles in the session's project as a JSON array.
     * Each entry is built from the article's manufacturer ID and its name in the session's UI
     * languages. Entries are sorted by name, ignoring case.
     */
    private byte[] getManufacturers( IHttpExchange exchange ) throws ApiException {
        ExportRequest request = parseRequestBody( exchange, ExportRequest.class );
        if ( request.sessionId == null ) {
            throw new ApiException( "request-bad-request", "request", 400, "A valid sessionId is required" );
        }

        OEXPlugin plugin = getPlugin();
        try ( LockedSession lockedSession = plugin.getSessionManager().acquireSession( request.sessionId ) ) {
            IServerSession session = lockedSession.getSession();
            ISessionContext context = lockedSession.getSessionContext();
            // A session without a context, or a context without a project key, falls back to the
            // manager's current project.
            ObjectKey projectKey = ( context != null ) ? context.getProjectKey() : null;
            IProjectManager manager = session.getProjectManager();
            IProject project;
            if ( projectKey == null ) {
                project = manager.getCurrentProject();
            } else {
                project = manager.getProject( projectKey );
            }
            IBasket basket = project.getBasket();
            IBasketView view = ProjectFactory.getBasketView( basket, null );

            // forEachArticle reports articles through a callback, so they are gathered into a
            // stream builder before the stream pipeline runs.
            Stream.Builder<IBasketViewItem> articleListBuilder = Stream.builder();
            ProjectFactory.forEachArticle( view, articleListBuilder::add );

            // Items that are not articles, or whose basket item cannot be resolved, arrive as null
            // and are dropped here together with blank manufacturer IDs. distinct() then collapses
            // duplicates according to Manufacturer's own equality.
            List<Manufacturer> manufacturerList = articleListBuilder.build()
                    .map( this::getArticleItem )
                    .filter( artItem -> artItem != null && StringUtils.isNotBlank( artItem.getManufacturerId() ) )
                    .map( artItem -> new Manufacturer( artItem.getManufacturerId(),
                            artItem.getManufacturerName( session.getLocale().getUILanguages() ) ) )
                    .distinct()
                    .sorted( ( man1, man2 ) -> {
                        String name1 = man1.getName();
                        String name2 = man2.getName();
                        // A blank name sorts by the ID instead: names "beta" and blank with ID
                        // "Acme" compare "beta" against "Acme", so Acme comes first. The filter
                        // above already removed blank IDs.
                        if ( StringUtils.isBlank( name1 ) ) {
                            name1 = man1.getId();
                        }
                        if ( StringUtils.isBlank( name2 ) ) {
                            name2 = man2.getId();
                        }
                        return name1.compareToIgnoreCase( name2 );
                    } )
                    .collect( Collectors.toList() );

            sendContentType( exchange, "application/json" );
            return this.objectMapper.writeValueAsBytes( manufacturerList );
        } catch ( UnknownSessionException ex ) {
            throw new ApiException( "request-session-not-found", "request", 422, "No active session was found for the specified session id." );
        } catch ( RuntimeException | ArgumentException | UnknownItemIdException | SessionResumeException | ServiceNotSupportedException ex ) {
            ExportPlugin.LOG.err( ex, "Internal server error" );
            throw new ApiException( "internal-unknown", "internal", 500, ex.getMessage() );
        }
    }

    /**
     * No session is needed: the body is a freshly constructed OEXConfig, so clients receive its
     * default settings.
     */
    private byte[] getOEXConfig( IHttpExchange exchange ) {
        sendContentType( exchange, "application/json" );
        return this.objectMapper.writeValueAsBytes( new OEXConfig() );
    }

    /**
     * Runs a complete export for one session and returns an ExportResult as JSON. Each of the OEX,
     * OBX and PDF outputs is produced only when its config flag (and for PDF a reporter template
     * key) asks for it.
     */
    private byte[] oexExport( IHttpExchange exchange ) throws ApiException {
        ExportRequest request = parseRequestBody( exchange, ExportRequest.class );
        // The body is tidied before the sessionId check, and addLegacyManufacturer runs only once
        // the request is known to be usable.
        request.flushUnusedFields();
        if ( request.sessionId == null ) {
            throw new ApiException( "request-bad-request", "request", 400, "A valid sessionId is required" );
        }

        request.addLegacyManufacturer();

        OEXPlugin plugin = getPlugin();
        // Declared outside the try so the finally block can close the filtered project and clear
        // the helper's article list even when the export fails part-way.
        IProject project = null;
        // Runs before the session is locked. The same string, with its one random task ID, is
        // logged at start and at completion, so the two log lines can be paired.
        String exportInfo = getExportDetails( request.config );
        ExportPlugin.LOG.info( "Export started! %s", exportInfo );
        OEXHelper helper = null;
        // Try-with-resources closes the locked session before the catch and finally blocks run, so
        // the project is closed only after the session lock is released.
        try ( LockedSession session = plugin.getSessionManager().acquireSession( request.sessionId ) ) {
            ArticleFilter filter = new ArticleFilter( request );
            // A new project holding only the items the article filter accepts, priced with the
            // requested calculation scheme; the caller's own project is not the one passed on.
            project = ProjectFactory.newProjectWithItemFilter(
                    session,
                    filter::isValidItem,
                    request.calculationScheme );

            if ( !request.config.exportSetArticle ) {
                ProjectFactory.removeSetArticle( project, request.calculationScheme );
            }

            // Existing addresses of the new project are removed first, so only addresses from the
            // request remain.
            addAddressesToProject( project, request.config.addresses );

            helper = new OEXHelper( plugin, exchange, session, request, project.getProjectKey() );

            // The folder is per session; mkdirs is called only when the path is not already a
            // directory.
            Path exportDir = PathManager.createTemporaryDir( session );
            File exportDirFile = exportDir.toFile();
            if ( !exportDirFile.isDirectory() ) {
                exportDirFile.mkdirs();
            }

            // Resolved before any file is written, so a bad storage ID fails the whole export with
            // a 500 and leaves no partial copies.
            Path fileStoragePath = getFileStoragePath( request );

            ExportResult result = new ExportResult();

            // Article IDs of the exported items, with null IDs skipped, are returned to the
            // client.
            List<String> items = helper.articleList.stream()
                    .map( article -> article.getId() )
                    .filter( id -> id != null )
                    .collect( Collectors.toList() );
            result.setItems( items );

            ServerBase serverBase = PathManager.getServerBase( exchange, false );

            List<File> archiveList = new ArrayList<>();

            if ( helper.config.attachOEX ) {
                // The same client URL is stored both as the result's top-level url and inside its
                // oex entry, alongside the cleaned order name.
                Path oexFile = exportDir.resolve( PathManager.cleanFilename( helper.getXMLFilename() ) );
                generateOEX( helper, oexFile.toFile() );

                if ( fileStoragePath != null ) {
                    Files.copy( oexFile, fileStoragePath.resolve( oexFile.getFileName() ), StandardCopyOption.REPLACE_EXISTING );
                }

                archiveList.add( oexFile.toFile() );

                String oexClientUrl = helper.session.getClientAccessibleURL( serverBase, oexFile.toUri() )
                        .toASCIIString();
                result.setUrl( oexClientUrl );
                result.setName( PathManager.cleanFilename( helper.orderName ) );
                result.setOex( new ExportFile( oexClientUrl, oexFile.getFileName().toString() ) );
            }

            // OBX is skipped for OEX version 3.1 even when attachOBX is set; OBX is also not part
            // of the 3.1 zip.
            if ( helper.config.attachOBX && !OEXVersion.V3_1.equals( helper.version.toString() ) ) {
                Path obxFile = exportDir.resolve( PathManager.cleanFilename( helper.getOBXFilename() ) );
                ProjectFactory.saveProjectAsOBX( project, obxFile );

                if ( fileStoragePath != null ) {
                    Files.copy( obxFile, fileStoragePath.resolve( obxFile.getFileName() ), StandardCopyOption.REPLACE_EXISTING );
                }

                archiveList.add( obxFile.toFile() );
                result.setObx( new ExportFile(
                        helper.session
                                .getClientAccessibleURL( serverBase, obxFile.toUri() )
                                .toASCIIString(),
                        obxFile.getFileName().toString()
                ) );
            }

            // The report generator writes to the given path rather than returning a file, so its
            // existence is checked afterwards; a missing PDF becomes a FileNotFoundException and
            // therefore a 500.
            if ( StringUtils.isNotBlank( helper.config.reporterTemplateKey )
                    && helper.config.attachPDF ) {
                Path pdfFile = exportDir.resolve( PathManager.cleanFilename( helper.getPDFFilename() ) );
                generatePDF( helper, pdfFile.toString() );
                if ( !pdfFile.toFile().exists() ) {
                    throw new FileNotFoundException( "Could not find PDF file to attach to OEX archive!" );
                }

                if ( fileStoragePath != null ) {
                    Files.copy( pdfFile, fileStoragePath.resolve( pdfFile.getFileName() ), StandardCopyOption.REPLACE_EXISTING );
                }

                archiveList.add( pdfFile.toFile() );
                result.setPdf( new ExportFile(
                        helper.session.getClientAccessibleURL( serverBase, pdfFile.toUri() ).toASCIIString(),
                        pdfFile.getFileName().toString()
                ) );
            }

            // The archive is only built when OEX or OBX was requested and a file was produced.
            // A PDF alone is returned without a zip.
            if ( ( helper.config.attachOEX || helper.config.attachOBX ) && !archiveList.isEmpty() ) {
                Path zipFile = exportDir.resolve( PathManager.cleanFilename( helper.getZipFilename() ) );

                // zip4j creates the archive at this path and try-with-resources closes it. With
                // attachOEX and attachPDF set, the zip holds the OEX file and the PDF.
                try ( ZipFile archive = new ZipFile( zipFile.toFile() ) ) {
                    archive.addFiles( archiveList );
                }
                result.setArchive( new ExportFile(
                        helper.session.getClientAccessibleURL( serverBase, zipFile.toUri() )
                                .toASCIIString(),
                        zipFile.getFileName().toString()
                ) );
            }

            // Problems collected by the helper's error handler during export are returned to the
            // client instead of failing the request.
            result.setErrors( helper.supErrHandler.getErrors() );

            ExportPlugin.LOG.info( "Export completed! %s", exportInfo );
            // Any failure in postStatisticsEvent is logged there and not rethrown, so it cannot
            // turn a finished export into an error.
            postStatisticsEvent( helper );
            sendContentType( exchange, "application/json" );
            return this.objectMapper.writeValueAsBytes( result );
        } catch ( UnknownSessionException ex ) {
            throw new ApiException( "request-session-not-found", "request", 422, "No active session was found for the specified session id." );
        } catch ( ViewNotFoundException ex ) {
            ExportPlugin.LOG.err( ex, ex.getMessage() );
            throw new ApiException( "request-view-not-found", "request", 422, ex.getMessage() );
        } catch ( RuntimeException | FileCacheException | FeatureNotEnabledException | ProjectException
                | OFMLException | InconsistentStateException | ArgumentException | UnknownItemIdException
                | ReporterException | TransformerException | DocumentException | IOException
                | SessionResumeException | ServiceNotSupportedException | OperationNotSupportedException ex ) {
            ExportPlugin.LOG.err( ex, "Internal server error" );
            throw new ApiException( "internal-unknown", "internal", 500, ex.getMessage() );
        } finally {
            if ( project != null ) {
                project.close();
            }

            if ( helper != null && helper.articleList != null ) {
                helper.articleList.clear();
            }
        }
    }

    /**
     * Streams a generated XML file for a session as a download. The session stays locked while the
     * path is resolved and the file is sent. sendFile writes the body itself, so null is returned.
     */
    private byte[] getOEXFile( IHttpExchange exchange, String sessionId, String path, String filename ) throws ApiException, NotFoundException {
        if ( StringUtils.isBlank( sessionId ) ) {
            throw new ApiException( "request-bad-request", "request", 400, "A valid sessionId is required" );
        }

        if ( StringUtils.isBlank( path ) ) {
            throw new ApiException( "request-bad-request", "request", 400, "File path is empty" );
        }

        OEXPlugin plugin = getPlugin();
        // UUID.fromString throws IllegalArgumentException for an ID that is not a UUID, which the
        // RuntimeException branch turns into a 500.
        try ( LockedSession session = plugin.getSessionManager().acquireSession( UUID.fromString( sessionId ) ) ) {
            // Set on com.sun Headers replaces any earlier value of the header rather than adding a
            // second one.
            Headers responseHeaders = (Headers) exchange.getResponseHeaders();
            responseHeaders.set( "content-disposition", String.format( "attachment; filename=\"%s\"", filename ) );
            sendFile( exchange, PathManager.resolveFilePath( session, path, "xml" ) );
            return null;
        } catch ( UnknownSessionException ex ) {
            throw new ApiException( "request-session-not-found", "request", 422, "No active session was found for the specified session id." );
        } catch ( RuntimeException | SessionResumeException | InternalServerErrorException | ServiceNotSupportedException ex ) {
            ExportPlugin.LOG.err( ex, "Internal server error" );
            throw new ApiException( "internal-unknown", "internal", 500, ex.getMessage() );
        }
    }


    /**
     * Reads the whole request body into the given type and closes the stream. Any I/O or mapping
     * failure becomes a 400 with the cause attached to the response.
     */
    private <T> T parseRequestBody( IHttpExchange exchange, Class<T> toType ) throws ApiException {
        try ( InputStream in = exchange.getRequestBody() ) {
            return this.objectMapper.readValue( in, toType );
        } catch ( RuntimeException | IOException ex ) {
            String message = "Failed to parse request body.";
            ExportPlugin.LOG.err( ex, message );
            ApiException apiEx = new ApiException( "request-bad-request", "request", 400, message );
            apiEx.addCauseToResponse( ex );
            throw apiEx;
        }
    }

    /**
     * Replaces the project's addresses with the ones from the request. A null project is a no-op.
     * A null request list still clears the existing addresses. Each address that fails to copy is
     * logged at debug level and skipped, so the result may be partial.
     */
    private void addAddressesToProject( IProject project, List<RAddress> rAddresses ) {
        if ( project == null ) {
            return;
        }

        IProjectSettings projectSettings = project.getProjectSettings();

        Collection<IAddress> addresses = projectSettings.getAddresses();
        if ( addresses != null ) {
            // removeAddress works per address type, so the existing addresses are reduced to their
            // distinct types and each type is removed once.
            Set<AddressType> typesToRemove = addresses.stream()
                    .map( addr -> addr.getAddressType() )
                    .distinct()
                    .collect( Collectors.toSet() );

            typesToRemove
                    .forEach( type -> {
                        try {
                            projectSettings.removeAddress( type );
                        } catch ( RuntimeException | ReadOnlyPropertyException ex ) {
                            ExportPlugin.LOG.debug( ex, "Failed to remove address data!" );
                        }
                    } );
        }

        if ( rAddresses == null ) {
            return;
        }

        rAddresses.forEach( rAddr -> {
            try {
                rAddr.copyToProject( projectSettings );
            } catch ( RuntimeException | EAIException ex ) {
                ExportPlugin.LOG.debug( ex, "Failed to add address!" );
            }
        } );
    }

    /**
     * Picks the Velocity template for the helper's OEX version and merges the export data into a
     * temporary file. It then parses that file and writes it compactly as UTF-8 to the target.
     * Malformed merge output therefore fails with a DocumentException before the target file is
     * written.
     */
    private void generateOEX( OEXHelper helper, File file) throws FileNotFoundException, IOException, DocumentException, TransformerConfigurationException, TransformerException {
        Template template = null;
        switch ( helper.version.toString() ) {
            case OEXVersion.V3_1:
                template = this.velocityEngine.getTemplate( "templates/oex-3.1.vm" );
                break;
            case OEXVersion.V3_0:
                template = this.velocityEngine.getTemplate( "templates/oex-3.0.vm" );
                break;
            case OEXVersion.V2_3:
                template = this.velocityEngine.getTemplate( "templates/oex-2.3.vm" );
                break;
        }

        // A version string matching none of the three cases leaves the template null.
        if ( template == null ) {
            throw new IllegalArgumentException( "Cannot find a template for the requested OEX version!" );
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put( "articles", helper.articleList );
        parameters.put( "config", helper.config );
        parameters.put( "utils", new OEXUtils( helper ) );
        parameters.put( "version", helper.version );
        parameters.put( "type", helper.type );
        parameters.put( "locale", helper.locale );
        parameters.put( "projectData", new ProjectData( helper ) );
        parameters.put( "obxFilename", helper.getOBXFilename() );
        parameters.put( "pdfFilename", helper.getPDFFilename() );

        // Gives templates a zero BigDecimal constant.
        parameters.put( "ZERO_DECIMAL", BigDecimal.ZERO );

        // Without a document calculation neither docCurrency nor headerPricingList is set, and
        // header pricing is also left out when the document is split by manufacturers. Templates
        // must cope with both being absent.
        Optional<IDocumentCalculation> docCalcRef = helper.getCalculation();
        if ( docCalcRef.isPresent() ) {
            IDocumentCalculation docCalculation = docCalcRef.get();
            parameters.put( "docCurrency", docCalculation.getDocumentCurrency().getCurrencyCode() );
            if ( !helper.config.splitDocumentByManufacturers ) {
                parameters.put( "headerPricingList",
                        CalculationSetup.setupPricingData( docCalculation, helper, null )
                );
            }
        }

        // Chaining the tool context lets templates reach CollectionTool and MathTool in addition
        // to the parameters above.
        VelocityContext context = new VelocityContext( parameters, this.toolContext );

        File tempFile = PathManager.createTemporaryFile( helper.lockedSession, "xml" ).toFile();

        try ( OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream( tempFile ), Charset.forName( "UTF-8" ) ) ) {
            template.merge( context, writer );
        }

        SAXReader reader = new SAXReader();
        // the merged template contains request data, so external entities and DTDs are not resolved
        try {
            reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            reader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        } catch ( SAXException ex ) {
            throw new DocumentException( ex.getMessage(), ex );
        }
        Document xmlDoc = reader.read( tempFile );

        try ( OutputStreamWriter writer = new OutputStreamWriter( new FileOutputStream( file ), Charset.forName( "UTF-8" ) ) ) {
            // Compact format writes without indentation or added newlines and trims text, so the
            // target file differs from the merged temporary file.
            OutputFormat format = OutputFormat.createCompactFormat();
            format.setEncoding( "UTF-8" );
            XMLWriter xmlWriter = new XMLWriter( writer, format );

            xmlWriter.write( xmlDoc );
        }
    }

    /**
     * Converts the helper's export request into a reporter request and serializes it to JSON with
     * the shared mapper. It then asks the reporter to render the configured template for the
     * filtered project into outPath.
     */
    private void generatePDF( OEXHelper helper, String outPath ) throws ReporterException {
        ReportRequest request = helper.getExportRequest().toReportRequest();
        String exportRequest = this.objectMapper.writeValueAsString( request );
        Exporters.generateReport( getPlugin(),
                helper.exchange,
                helper.lockedSession,
                exportRequest, helper.project.getProjectKey(),
                helper.config.reporterTemplateKey, outPath );
    }

    /**
     * Templates and the global macro library are loaded from the classpath with caching on, so
     * names such as "templates/oex-3.1.vm" are classpath-relative. The macro library is read when
     * init runs.
     */
    private VelocityEngine initVelocity() {
        VelocityEngine ve = new VelocityEngine();

        Properties props = new Properties();
        props.setProperty( "resource.loader", "classpath" );
        props.setProperty( "classpath.resource.loader.class", ClasspathResourceLoader.class.getName() );
        props.setProperty( "classpath.resource.loader.cache", "true" );

        props.put( "velocimacro.library.path", "templates/vm-global-library.vm" );

        ve.init( props );
        return ve;
    }

    private ToolContext initToolContext( VelocityEngine velocityEngine ) {
        // With auto-configuration and default tools turned off, only the two tools configured
        // below are available, in an application-scoped toolbox shared by every context.
        ToolManager manager = new ToolManager( false, false );
        EasyFactoryConfiguration config = new EasyFactoryConfiguration();
        config.toolbox( "application" )
                .tool( CollectionTool.class )
                .tool( MathTool.class );
        manager.configure( config );
        manager.setVelocityEngine( velocityEngine );
        return manager.createContext();
    }

    /**
     * Returns null for basket items that are not articles, or when the basket item cannot be
     * resolved; callers must filter nulls.
     */
    private IArticleItem getArticleItem( IBasketViewItem item ) {
        try {
            IBasketItem bItem = item.getBasketItem();
            if ( !( bItem instanceof IArticleItem ) ) {
                return null;
            }

            return (IArticleItem) bItem;
        } catch ( RuntimeException | InconsistentStateException ex ) {
            return null;
        }
    }

    /**
     * Builds the log suffix for an export: each entry starts on a new line indented by 36 spaces,
     * for example "\n" plus 36 spaces plus "version: ...;". Parsing happens outside the export
     * try, so an unparsable version or document type fails before any session is touched.
     */
    private String getExportDetails( OEXConfig config ) {
        String lineBreak = String.join( "", Collections.nCopies( 36, " " ) );
        lineBreak = "\n" + lineBreak;

        OEXVersion version = OEXVersion.parseVersion( config.oexVersion );
        DocumentType type  = DocumentType.from( config.documentType );

        return String.format( "%sversion: %s;%sdoc-type: %s;%stask-id: %s;",
                lineBreak,
                version.toString(),
                lineBreak,
                type.name(),
                lineBreak,
                UUID.randomUUID().toString() );
    }

    /**
     * Maps the request's storage ID to a directory configured in plugin settings under keys
     * "fileStoragePath.<id>". For example, a setting "fileStoragePath.archive=exports/oex" with ID
     * "archive" yields "exports/oex". A blank ID returns null, meaning no copies are made.
     */
    private Path getFileStoragePath( ExportRequest request ) throws FileNotFoundException {
        String storagePathId = request.fileStoragePath;
        if ( StringUtils.isBlank( storagePathId ) ) {
            return null;
        }

        Properties props = new Properties();
        OEXPlugin.PLUGIN_SETTINGS.fill( props );

        String storagePath = props.entrySet().stream()
                .filter( e -> e.getKey() != null && e.getKey().toString().startsWith( "fileStoragePath." ) )
                .collect( Collectors.toMap( e -> e.getKey().toString().substring( "fileStoragePath.".length() ),
                        e -> e.getValue().toString() ) )
                .get( storagePathId );

        // An ID with no matching setting, or one configured with a blank value, is rejected.
        if ( StringUtils.isBlank( storagePath ) ) {
            throw new FileNotFoundException( "The supplied fileStoragePath ID does not match any configured paths!" );
        }

        File exportDirFile = new File( storagePath );
        // A missing folder is created. A path that exists but is a file, or one that could not be
        // created, fails the directory check below.
        if ( !exportDirFile.exists() ) {
            exportDirFile.mkdirs();
        }

        if ( !exportDirFile.isDirectory() ) {
            throw new FileNotFoundException( "The configured fileStoragePath is not a directory/folder!" );
        }

        return exportDirFile.toPath();
    }

    /**
     * Reports one statistics event per export with the document's final value as a double. A
     * missing calculation or null value counts as 0. If no line carries the tag, the resulting
     * runtime exception is logged and no event is posted.
     */
    private void postStatisticsEvent( OEXHelper helper ) {
        try {
            BigDecimal total;

            if ( helper.getCalculation().isPresent() ) {
                IDocumentCalculation docCalculation = helper.getCalculation().get();
                ICalculationLine line = docCalculation.getLineByTag( "FINAL_VALUE" );
                total = line.getValue().getValue().bigDecimalValue();
            } else {
                total = BigDecimal.ZERO;
            }

            double totalValue;
            if ( total != null ) {
                totalValue = total.doubleValue();
            } else {
                totalValue = 0d;
            }

            List<String> manufacturers = helper.config.manufacturerIds != null ? helper.config.manufacturerIds : Collections.emptyList();

            // The event is passed as a supplier, so it is built only when
            // Funcs.postStatisticsEvent asks for it.
            Funcs.postStatisticsEvent( helper.plugin.getApp(), () ->
                    new OEXStatsEvent( helper.lockedSession.getSession().getSessionId(),
                            helper.version.toString(),
                            helper.type.name(),
                            manufacturers,
                            totalValue ) );
        } catch ( RuntimeException | InconsistentStateException ex ) {
            ExportPlugin.LOG.err( ex, "Failed to post statistics event!" );
        }
    }
}
