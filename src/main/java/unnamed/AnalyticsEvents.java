package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reúne os eventos de analytics do aplicativo.
 */
public class AnalyticsEvents {

    /**
     * Log selecionando "Abrir Aplicação" a partir do menu contextual da listagem de aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logOpenAppSelected(Context context) {
        // Analytics may be missing, so every method in this class returns without logging when
        // AnalyticsHolder.analytics is null. The event is dropped, not queued. None of these
        // methods reads the context parameter.
        if (AnalyticsHolder.analytics == null)
            return;

        // Every event here is SELECT_CONTENT with the same four keys. ITEM_ID names where the
        // action came from, ITEM_NAME and CONTENT_TYPE always hold the same text, and
        // ITEM_CATEGORY names the screen or marks an error report. Events are told apart only by
        // these literal strings, so renaming one splits new events from earlier ones.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Abrir Aplicação");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Abrir Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Configurações da Aplicação" a partir do menu contextual da listagem de aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logAppSettingsSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Configurações da Aplicação");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Configurações da Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Visualizar no Google Play" a partir do menu contextual da listagem de
     * aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logViewOnGooglePlaySelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Visualizar no Google Play");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Visualizar no Google Play");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Efetuar Backup" a partir do menu contextual da listagem de aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logBackupSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // "Efetuar Backup" is also sent by logTopMenuBackupSelected with the same name and
        // category. Only ITEM_ID ("Menu Contextual" here, "Menu do Topo" there) tells the two
        // apart.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Efetuar Backup");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Efetuar Backup");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Compartilhar" a partir do menu contextual da listagem de aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logShareSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // "Compartilhar" is also logged from the top menu and from the interstitial ad. The three
        // differ only in ITEM_ID.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Desinstalar Aplicação" a partir do menu contextual da listagem de aplicações.
     *
     * @param context Contexto da atividade.
     */
    public static void logUninstallSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu Contextual");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Desinstalar Aplicação");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Desinstalar Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro ao executar "Abrir Aplicação".
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logOpenAppError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        // Error events put the action name in ITEM_ID and the caller's message in both ITEM_NAME
        // and CONTENT_TYPE, under the category "Relatório de Erro". The message is passed on
        // unchanged, so a null msg goes into the Bundle as a null value.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Abrir Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro ao executar "Configurações da Aplicação".
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logAppSettingsError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Configurações da Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro ao executar "Visualizar no Google Play".
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logViewOnGooglePlayError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Visualizar no Google Play");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro ao executar "Compartilhar".
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logShareError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro ao executar "Desinstalar Aplicação".
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logUninstallError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Desinstalar Aplicação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log de erro de falta de memória.
     *
     * @param context Contexto da atividade.
     * @param msg     Mensagem de erro.
     */
    public static void logOutOfMemoryError(Context context, String msg) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // Here ITEM_ID names a fixed loader task rather than a menu action. Every out-of-memory
        // report logged through this method is filed under that name, whoever the caller is.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Falta de Memória (SingleAppIconLoaderAsyncTask)");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, msg);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, msg);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Relatório de Erro");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Efetuar Backup" a partir do menu do topo.
     *
     * @param context Contexto da atividade.
     */
    public static void logTopMenuBackupSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // This pairs with logBackupSelected: the name and category are identical and only ITEM_ID
        // differs.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu do Topo");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Efetuar Backup");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Efetuar Backup");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Compartilhar" a partir do menu do topo.
     *
     * @param context Contexto da atividade.
     */
    public static void logTopMenuShareSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu do Topo");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Abrir Menu da Esquerda" a partir do menu do topo.
     *
     * @param context Contexto da atividade.
     */
    public static void logOpenLeftMenuSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // Opening the left menu is filed under the top menu, because the tap starts there.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu do Topo");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Abrir Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Abrir Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Alternar Selecionar Todos" a partir do menu do topo.
     *
     * @param context Contexto da atividade.
     */
    public static void logTopMenuToggleSelectAllSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu do Topo");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Alternar Selecionar Todos");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Alternar Selecionar Todos");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Abrir" na barra de busca.
     *
     * @param context Contexto da atividade.
     */
    public static void logSearchOpenSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // The search bar events (open, close, run) share ITEM_ID "Busca" and differ only in
        // ITEM_NAME.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Busca");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Abrir");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Abrir");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Fechar" na barra de busca.
     *
     * @param context Contexto da atividade.
     */
    public static void logSearchCloseSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Busca");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fechar");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fechar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Compartilhar" a partir do anúncio intersticial.
     *
     * @param context Contexto da atividade.
     */
    public static void logShareInterstitialSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Anúncio Intersticial");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Compartilhar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Avaliar App" a partir do menu da esquerda.
     *
     * @param context Contexto da atividade.
     */
    public static void logRateAppSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Avaliar App");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Avaliar App");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Opções de Ordenação" a partir do menu da esquerda.
     *
     * @param context Contexto da atividade.
     */
    public static void logSortOptionsSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // The left-menu events share ITEM_ID "Menu da Esquerda" and the category "Listagem de
        // Apps".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Opções de Ordenação");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Opções de Ordenação");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Alternar Visualização de Aplicações do Sistema" a partir do menu da esquerda.
     *
     * @param context Contexto da atividade.
     */
    public static void logToggleSystemAppsSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Alternar Visualização de Aplicações do Sistema");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Alternar Visualização de Aplicações do Sistema");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Opções de Compartilhamento" a partir do menu da esquerda.
     *
     * @param context Contexto da atividade.
     */
    public static void logShareOptionsSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu da Esquerda");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Opções de Compartilhamento");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Opções de Compartilhamento");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Executar" a partir da barra de busca.
     *
     * @param context Contexto da atividade.
     */
    public static void logSearchRunSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Busca");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Executar");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Executar");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log selecionando "Alternar Selecionar Todos" a partir do menu do topo de "Meus aplicativos
     * salvos".
     *
     * @param context Contexto da atividade.
     */
    public static void logToggleSelectAllSavedSelected(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // ITEM_ID and ITEM_NAME are the same as in logTopMenuToggleSelectAllSelected. Only the
        // category "Meus aplicativos salvos" shows that the tap came from the saved apps screen.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Menu do Topo");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Alternar Selecionar Todos");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Alternar Selecionar Todos");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Meus aplicativos salvos");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log geral para quando o usuário confirma o download do WhatsApp Cleaner.
     *
     * @param context Contexto da atividade.
     */
    public static void logCleanerDownloadOk(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        // The two cleaner download events share ITEM_ID "Geral". They are told apart only by
        // ITEM_NAME ending in "Ok" or "Cancelado".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Geral");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Baixar WhatsApp Cleaner Ok");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Baixar WhatsApp Cleaner Ok");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Log geral para quando o usuário cancela o download do WhatsApp Cleaner.
     *
     * @param context Contexto da atividade.
     */
    public static void logCleanerDownloadCancelled(Context context) {
        if (AnalyticsHolder.analytics == null)
            return;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Geral");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Baixar WhatsApp Cleaner Cancelado");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Baixar WhatsApp Cleaner Cancelado");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Listagem de Apps");
        AnalyticsHolder.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
