/*
 * Runs user-defined automation events: a trigger selects the stored events of its type, each
 * event's linked conditions are checked, and when they pass its linked actions run and a success
 * or failure log entry is saved. Scheduled events are given their next cron run with the jobs
 * manager on reset, on save and each time they fire. One background coroutine scope on the IO
 * dispatcher is shared by the network watcher, fireTrigger and manual runs. The last seen network
 * state is kept in a field that condition checks read. The other methods pass create, update,
 * delete and link calls on to the event, condition, action and webhook repositories.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.automation.model.AutomationEventContext
import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import dk.ixmerex.foldersync.automation.model.AutomationEventResult
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.automation.model.AutomationTrigger
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.DatabaseBackup
import dk.ixmerex.foldersync.database.model.Webhook
import dk.ixmerex.foldersync.database.model.WebhookProperty
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.automation.AutomationEventLog
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationActionRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationConditionRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventLogRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.foldersync.enums.NetworkState
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.foldersync.extensions.nextCronRun
import dk.ixmerex.foldersync.services.NetworkStateMonitor
import dk.ixmerex.foldersync.services.ScheduledJobsManager
import dk.ixmerex.kotlin.core.logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * The condition validator and action executor are built here from the passed-in repositories,
 * database and preferences, so only their results reach this class.
 */
class   AutomationManagerImpl(
    private val networkStateSource: NetworkStateMonitor,
    private val eventRepo: AutomationEventRepo,
    private val eventLogRepo: AutomationEventLogRepo,
    private val conditionRepo: AutomationConditionRepo,
    private val actionRepo: AutomationActionRepo,
    private val webhookRepo: WebhookRepo,
    private val jobsManager: ScheduledJobsManager,
    folderPairRepository: FolderPairV2Repo,
    syncLogsRepo: SyncLogsRepo,
    eventBus: EventBus,
    database: DatabaseBackup,
    preferenceManager: PreferenceManager
) : AutomationStore {
    /**
     * The scope has its own Job on Dispatchers.IO, so launched work runs off the caller's thread
     * and keeps going after the launching call returns; nothing in this class cancels it.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    private val conditionValidator = AutomationConditionValidatorImpl(syncLogsRepo)
    private val actionExecutor = AutomationActionExecutorImpl(
        database = database,
        preferenceManager = preferenceManager,
        folderPairRepository = folderPairRepository,
        eventBus = eventBus,
    )
    /**
     * Holds the state from the previous emission and is null until the first one arrives; it is
     * passed as-is to the condition validator, so any conditions checked before then receive null.
     */
    private var networkState : NetworkStateInfo? = null

    /**
     * Monitor changes to network state
     */
    init {
        scope.launch {
            // debounce(500) passes a state on only after 500 ms with no newer one, so a flap such
            // as wifi to mobile to wifi within half a second delivers only the final wifi state
            // and fires nothing.
            networkStateSource.getNetworkState()
                .debounce(500)
                .collectLatest {
                    // The first emission fires no trigger because there is nothing to compare it
                    // with. Going from CONNECTED_WIFI to any other state fires WiFiDisconnect, and
                    // if the SSID also differs, SSIDChanged fires as well.
                    networkState?.let { last ->
                        if (last.networkState != NetworkState.CONNECTED_WIFI && it.networkState == NetworkState.CONNECTED_WIFI) {
                            fireTrigger(AutomationTrigger.WiFiConnect)
                        }
                        if (last.networkState == NetworkState.CONNECTED_WIFI && it.networkState != NetworkState.CONNECTED_WIFI) {
                            fireTrigger(AutomationTrigger.WiFiDisconnect)
                        }
                        if (last.ssid != it.ssid)
                            fireTrigger(AutomationTrigger.SSIDChanged)
                    }
                    // The state is stored after the comparisons, so the next emission is compared
                    // with this one.
                    networkState = it
                }
        }
    }

    /**
     * The try covers only the scheduling loop. A failure while loading or scheduling skips the
     * remaining events, but AppStarted still fires.
     */
    override fun reset() {
        try {
            eventRepo.getItems()
                .filter { it.type == AutomationEventType.Schedule }
                .forEach { scheduleEvent(it) }
        } catch (e: Exception) {
            AppLog.e("AutomationManager", e, "Error when setting up scheduled events")
        }

        fireTrigger(AutomationTrigger.AppStarted)
    }

    private fun scheduleEvent(event: AutomationEvent) {
        if (event.type != AutomationEventType.Schedule) return

        // The old schedule is cancelled before the disabled check, so a disabled event is left
        // with no schedule at all.
        jobsManager.cancelScheduledJob(event.id)
        if (event.disabled) return

        // time is null when the event has no cron expression or nextCronRun yields no time; the
        // event then stays unscheduled, because the cancel above has already run.
        val time = event.cronSchedule?.nextCronRun()
        if (time == null) {
            AppLog.d("AutomationManager", "scheduleEvent(): Invalid cron expression for event ${event.name}")
            return
        }

        // Jobs are keyed by event id, so a later cancelScheduledJob or scheduleJob for the same
        // event acts on this one.
        jobsManager.scheduleJob(event.id, time)
        AppLog.d("AutomationManager", "AutomationEvent${event.id}: Schedule set for time: ${time.formatJodaDateTime()}")
    }

    /**
     * A Schedule trigger runs a single event by id. Any other trigger runs every enabled event of
     * the same type one after another, and map runs all of them even after one returns CancelSync.
     * For example, results None, CancelSync, None give CancelSync. Any exception is logged and
     * gives None.
     */
    override suspend fun runTrigger(trigger: AutomationTrigger) : AutomationEventResult{
        try {
            if(trigger is AutomationTrigger.Schedule){
                return runScheduledEvent(trigger)
            } else {
                AppLog.d("AutomationManager", "triggerEvent(): ${trigger.type.name}")
                val eventResults = getEventsForTrigger(trigger)
                    .map {
                        val context = createEventContext(trigger, it.name)
                        checkConditionsAndApplyActions(context, it)
                    }
                return if(eventResults.contains(AutomationEventResult.CancelSync))
                    AutomationEventResult.CancelSync
                else
                    AutomationEventResult.None
            }
        } catch (e: Exception) {
            AppLog.e("AutomationManager", e, "Error handling trigger event")
        }
        return AutomationEventResult.None
    }

    private suspend fun runScheduledEvent(trigger: AutomationTrigger.Schedule): AutomationEventResult {
        AppLog.d("AutomationManager", "triggerEvent(): ${trigger.type.name}(eventId:${trigger.eventId})")
        // A missing or disabled event returns None without rescheduling, so it gets no further
        // runs until it is saved again or reset runs.
        val event = eventRepo.getItem(trigger.eventId)
        event ?: return AutomationEventResult.None
        if (event.disabled) return AutomationEventResult.None

        // The event is rescheduled before its conditions and actions run, so its next run is set
        // even if they fail.
        scheduleEvent(event)

        val context = createEventContext(trigger, event.name)
        return checkConditionsAndApplyActions(context, event)
    }

    /**
     * The result is only logged, so a CancelSync returned here affects nothing; a caller that
     * needs the result calls runTrigger instead.
     */
    override fun fireTrigger(trigger: AutomationTrigger) {
        scope.launch {
            val result = runTrigger(trigger)
            AppLog.d("AutomationManager", "triggerEventAsync(): Result: $result")
        }
    }

    /**
     * This forces the event to be executed immediately.
     *
     */
    override fun triggerEventManually(event: AutomationEvent) {
        scope.launch {
            // No disabled check is made and the context carries no sync data, but the event's
            // conditions must still pass before its actions run.
            val context = AutomationEventContext(
                eventName = event.name,
                eventType = event.type
            )
            val result = checkConditionsAndApplyActions(context, event)
            AppLog.d("AutomationManager", "triggerEventManuallyAsync(): Result: $result")
        }
    }

    override fun getEvents(): List<AutomationEvent> {
        return eventRepo.getItems()
    }

    override fun upsertEvent(event: AutomationEvent): AutomationEvent {
        val newEvent = eventRepo.createOrUpdate(event)
        // The saved copy is scheduled, so any id the repository assigned is the one the job uses.
        if (event.type == AutomationEventType.Schedule) scheduleEvent(newEvent)
        return newEvent
    }

    override fun removeEvent(event: AutomationEvent) {
        if (event.type == AutomationEventType.Schedule)
            // The job is cancelled before the row is deleted, using the id of the event that was
            // passed in.
            jobsManager.cancelScheduledJob(event.id)

        eventRepo.delete(event)
    }

    override fun getConditions(): List<AutomationCondition> {
        return conditionRepo.getItems()
    }

    override fun getConditionsForEvent(event: AutomationEvent): List<AutomationCondition> {
        return eventRepo.getConditionsForEvent(event)
    }

    override fun getEventLinkCount(condition: AutomationCondition): Long {
        return conditionRepo.getEventLinkCount(condition)
    }

    override fun upsertCondition(condition: AutomationCondition): AutomationCondition {
        return conditionRepo.createOrUpdate(condition)
    }

    override fun deleteCondition(condition: AutomationCondition) {
        conditionRepo.delete(condition)
    }

    override fun linkCondition(event: AutomationEvent, condition: AutomationCondition) {
        eventRepo.addConditionForEvent(event, condition)
    }

    override fun unlinkCondition(event: AutomationEvent, condition: AutomationCondition) {
        eventRepo.removeConditionForEvent(event, condition)
    }

    override fun getActions(): List<AutomationAction> {
        return actionRepo.getItems()
    }

    override fun getActionsForEvent(event: AutomationEvent): List<AutomationAction> {
        return eventRepo.getActionsForEvent(event)
    }

    override fun getEventLinkCount(action: AutomationAction): Long {
        return actionRepo.getEventLinkCount(action)
    }

    override fun upsertAction(
        action: AutomationAction,
        dto: WebhookUiDto?
    ): AutomationAction {
        // With a dto, the webhook's old properties are deleted and the dto's parameters are
        // written again, so the stored properties match dto.parameters exactly. Without a dto,
        // webhookId stays null and the saved action has no webhook link.
        var webhookId: Int? = null
        if(dto != null){
            webhookRepo.deleteWebhookPropertiesByWebhookId(dto.id)
            val webhook = webhookRepo.upsertWebhook(
                Webhook(
                    id = dto.id,
                    name = dto.name,
                    webhookUrl = dto.webhookUrl,
                    httpMethod = dto.httpMethod,
                    bodyType = dto.bodyType,
                    triggerStatus = dto.triggerStatus
                )
            )
            // The id returned by the upsert is used, so a newly created webhook's id is the one
            // linked to the action.
            webhookId = webhook.id
            dto.parameters.forEach{
                webhookRepo.createWebhookProperty(
                    WebhookProperty(
                        webhook = webhook,
                        propName = it.name,
                        propValue = it.value
                    )
                )
            }
        }
        return actionRepo.createOrUpdate(
            action.copy(
                webhookId = webhookId
            )
        )
    }

    override fun deleteAction(action: AutomationAction) {
        // The linked webhook is deleted by id before the action row is removed.
        if(action.webhookId != null)
            webhookRepo.deleteWebhookById(action.webhookId)
        actionRepo.delete(action)
    }

    override fun linkAction(event: AutomationEvent, action: AutomationAction) {
        eventRepo.addActionForEvent(event, action)
    }

    override fun unlinkAction(event: AutomationEvent, action: AutomationAction) {
        eventRepo.removeActionForEvent(event, action)
    }

    private fun getEventsForTrigger(
        trigger: AutomationTrigger
    ): List<AutomationEvent> {
        // All events are loaded on every call and then filtered in memory by trigger type and
        // enabled flag.
        return eventRepo.getItems()
            .filter { it.type == trigger.type }
            .filter { !it.disabled }
    }

    private fun createEventContext(
        trigger: AutomationTrigger,
        eventName: String
    ): AutomationEventContext {
        // Only the three sync triggers carry a syncContext, and their branches differ only in the
        // subtype matched. Every other trigger gets a context with just the event name and type.
        return when (trigger) {
            is AutomationTrigger.SyncStart -> {
                AutomationEventContext(
                    eventName = eventName,
                    eventType = trigger.type,
                    syncContext = trigger.syncContext
                )
            }
            is AutomationTrigger.SyncAnalysisComplete -> {
                AutomationEventContext(
                    eventName = eventName,
                    eventType = trigger.type,
                    syncContext = trigger.syncContext
                )
            }
            is AutomationTrigger.SyncComplete -> {
                AutomationEventContext(
                    eventName = eventName,
                    eventType = trigger.type,
                    syncContext = trigger.syncContext
                )
            }
            else -> {
                AutomationEventContext(
                    eventName = eventName,
                    eventType = trigger.type
                )
            }
        }
    }

    /**
     * Check the conditions for the event before executing its actions.
     *
     * @param event The event to process
     */
    private suspend fun checkConditionsAndApplyActions(
        context: AutomationEventContext,
        event: AutomationEvent
    ): AutomationEventResult {
        try {
            AppLog.d("AutomationManager", "Checking conditions for ${event.name}...")
            val conditions = getConditionsForEvent(event)
            // Actions are sorted ascending by their type's priority, so lower values run first.
            // sortedBy is stable, so actions with equal priority keep the repository's order.
            val actions = getActionsForEvent(event)
                .sortedBy { it.type.priority }

            AppLog.d("AutomationManager", "Found ${conditions.size} conditions and ${actions.size} actions")

            // This returns before any condition is checked, and no log entry is written.
            if (actions.isEmpty()) {
                AppLog.d("AutomationManager", "No actions defined for event ${event.name}, nothing to do...")
                return AutomationEventResult.None
            }

            // An event with no conditions always runs its actions; otherwise the validator
            // decides, using the last network state.
            if (conditions.isEmpty()
                || conditionValidator.validate(
                    context = context,
                    info = networkState,
                    conditions = conditions,
                )
            ) {
                AppLog.d("AutomationManager", "Conditions satisfied, running actions...")
                val result = actionExecutor.runActions(
                    automationEventContext = context,
                    actions = actions
                )
                AppLog.d("AutomationManager", "Actions have been run, result: $result")
                // A Success entry is written whenever the executor returns, whatever result it
                // gives. When conditions are not met, no entry is written at all.
                eventLogRepo.createOrUpdate(
                    AutomationEventLog(
                        eventId = event.id,
                        state = AutomationEventLogStatus.Success
                    )
                )
                return result
            } else {
                AppLog.d("AutomationManager", "Conditions have not been satisfied")
            }
        } catch (e: Exception) {
            // Any exception while reading links, validating or running actions is recorded as a
            // Failure entry, with the exception's message or a fixed fallback text when the
            // message is null.
            eventLogRepo.createOrUpdate(
                AutomationEventLog(
                    eventId = event.id,
                    message = e.message ?: "Error handling event conditions",
                    state = AutomationEventLogStatus.Failure
                )
            )
            AppLog.e("AutomationManager", e, "Error handling event conditions")
        }
        return AutomationEventResult.None
    }
}
